package com.netease.uu.activity;

import android.content.Context;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/activity/PostEditorActivity.kt (the post
 * editor, issue 10, not yet in the build): only the starter that game detail's editor button
 * calls, with the same arguments; it opens nothing. Delete this file when the real
 * PostEditorActivity comes into the build.
 */
public class PostEditorActivity {

    public static void start(Context context, String communityId, String communityName, int fromSource) {
    }
}

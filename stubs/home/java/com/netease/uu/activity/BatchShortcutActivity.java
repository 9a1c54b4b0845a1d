package com.netease.uu.activity;

import android.content.Context;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/activity/BatchShortcutActivity.kt (batch
 * launcher shortcuts, issue 8 job 11, not yet in the build): only the start that the boost tab's
 * manage menu calls, which opens nothing yet. Delete this file when the real activity comes into
 * the build.
 */
public class BatchShortcutActivity {
    public static void start(Context context) {
    }
}

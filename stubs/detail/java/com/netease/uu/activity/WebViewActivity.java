package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/activity/WebViewActivity.java (the in-app
 * web page, issue 12, not yet in the build): only the starters that game detail calls, with the
 * same names and arguments; it hands the page to the system's viewer. Delete this file when the
 * real WebViewActivity comes into the build.
 */
public class WebViewActivity {

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startMarqueeLink(Context context, String marqueeText, String url, String marqueeId) {
        start(context, marqueeText, url);
    }
}

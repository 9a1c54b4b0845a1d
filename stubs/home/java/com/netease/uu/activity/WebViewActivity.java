package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * TEMPORARY STAND-IN for src/main/java/com/netease/uu/activity/WebViewActivity.java (the web page,
 * issue 12, not yet in the build): only the way the boot (SplashFragment) opens a splash ad's link,
 * so that the boot compiles and hands the link over. It shows nothing. Delete this file when the
 * real WebViewActivity comes into the build.
 */
public class WebViewActivity extends Activity {
    public static void launch(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }
}

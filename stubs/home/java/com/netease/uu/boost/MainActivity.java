package com.netease.uu.boost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Temporary stand-in for the app's own src/main/java/com/netease/uu/boost/MainActivity.java, which
 * stays out of the build until the home issue brings it in: an empty screen, so that LaunchActivity
 * compiles and its hand-off to the home screen can be started and tested. Delete this file when the
 * real MainActivity joins the build (the build refuses both at once).
 */
public class MainActivity extends Activity {
    /** The real one's way in (the new-phone screen goes home with it). */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /** The boost page tells the boost's duration when it stops (boost's request to home). */
    public void onBoostStopped(String gid, long boostTime) {
    }
}

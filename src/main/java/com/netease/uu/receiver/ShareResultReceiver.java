/*
 * Passes share outcomes through LocalBroadcastManager. sendShareResult packs the platform and
 * success flag into an ACTION_SHARE_RESULT intent. A subclass registered for that action unpacks
 * the intent in onReceive and gets the values through onShareResult.
 */
package com.netease.uu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.core.UUApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class ShareResultReceiver extends BroadcastReceiver {

    public static void sendShareResult(boolean result, String platform) {
        final Intent broadcast = new Intent("com.netease.uu.receiver.ACTION_SHARE_RESULT");
        broadcast.putExtra("platform", platform);
        broadcast.putExtra("result", result);
        // The application instance supplies the context, so callers need none of their own.
        LocalBroadcastManager.getInstance(UUApplication.getInstance()).sendBroadcast(broadcast);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String platform = intent.getStringExtra("platform");
        // An intent without the result extra reports false, and a missing platform arrives as
        // null.
        final boolean result = intent.getBooleanExtra("result", false);
        onShareResult(result, platform);
    }

    public abstract void onShareResult(boolean result, String platform);
}

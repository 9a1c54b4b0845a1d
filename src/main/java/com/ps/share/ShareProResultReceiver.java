/*
 * Carries a share outcome as a LocalBroadcastManager broadcast. The static senders put the
 * platform, result, cancel, installed, message and trigger values into an intent whose action is
 * the package name followed by ".receiver.ACTION_SHARE_PRO_RESULT". A subclass registered for that
 * action gets them back through onShareResult. The broadcast is local, so only receivers
 * registered with this process's LocalBroadcastManager see it.
 */
package com.ps.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The broadcast receiver to get share state
 */
public abstract class ShareProResultReceiver extends BroadcastReceiver {

    public static final int DEFAULT_CODE = 0;


    /**
     * To send the share result
     */
    public static void sendResult(Context context, boolean result, boolean isCancel,
                                  boolean isInstalled, String shareTo,
                                  String shareMsg) {
        // sendResult always marks the result as triggered.
        sendResultWithTrigger(context, result, isCancel, isInstalled, shareTo, shareMsg, true);
    }

    public static void send(Context context, boolean result, boolean isCancel,
                            boolean isInstalled, String shareTo, String shareMsg) {
        // Same as sendResult, with the trigger flag forced to true.
        sendResult(context, result, isCancel, isInstalled, shareTo, shareMsg);
    }

    /**
     * To send the share result with the given trigger flag
     */
    public static void sendResultWithTrigger(Context context, boolean result, boolean isCancel,
                                             boolean isInstalled, String shareTo,
                                             String shareMsg, boolean isTrigger) {
        Intent intent = new Intent();
        // The action is built from the package name, so a receiver must register with exactly the
        // same string or it will get nothing.
        intent.setAction(context.getPackageName() + ".receiver.ACTION_SHARE_PRO_RESULT");
        intent.putExtra("platform", shareTo);
        intent.putExtra("result", result);
        intent.putExtra("user_cancel", isCancel);
        intent.putExtra("installed", isInstalled);
        intent.putExtra("message", shareMsg);
        intent.putExtra("trigger", isTrigger);
        // LocalBroadcastManager delivers the intent asynchronously on the main thread, not inside
        // this call.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the platform extra is missing, the receiver reports "UNKNOWN".
        String shareTo = "UNKNOWN";
        boolean result, isCancel, isInstalled, isTrigger;
        String shareMsg;
        String shareToFromIntent = intent.getStringExtra("platform");
        if (shareToFromIntent != null) {
            shareTo = shareToFromIntent;
        }
        result = intent.getBooleanExtra("result", false);
        isCancel = intent.getBooleanExtra("user_cancel", false);
        isInstalled = intent.getBooleanExtra("installed", false);
        shareMsg = intent.getStringExtra("message");
        // Missing booleans default to false, except trigger, which defaults to true to match
        // sendResult. shareMsg stays null if it was not sent.
        isTrigger = intent.getBooleanExtra("trigger", true);
        onShareResult(result, isCancel, isInstalled, shareTo, shareMsg, isTrigger);
    }

    /**
     * To callback the share result when has received the send result
     * @see #onReceive(Context, Intent)
     */
    public abstract void onShareResult(
            boolean result,
            boolean isCancel,
            boolean isInstalled,
            String shareTo,
            String shareMsg,
            boolean isTrigger);
}

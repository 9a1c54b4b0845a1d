/*
 * Carries a share outcome as a broadcast intent. The static senders pack success, cancellation,
 * installed state, channel, message and a trigger flag into extras under one action, and hand the
 * intent to d.p.a.a.b built from the application context. Receivers are attached with register and
 * detached with unregister through the same d.p.a.a.b call, and onReceive unpacks the extras into
 * onShareResult for the subclass.
 */
package com.netease.ps.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ShareProResultReceiver extends BroadcastReceiver {

    /**
     * The action string that both sendResultWithTrigger and register use; sent intents reach
     * registered receivers only while the two share this value.
     */
    private static final String ACTION_SHARE_PRO_RESULT = "com.netease.uu.receiver.ACTION_SHARE_PRO_RESULT";

    public static void sendResult(Context context, boolean success, boolean cancelled, boolean installed, String channelConst, String message) {
        // Sets the trigger flag to true, which is also the value onReceive falls back to when the
        // extra is absent.
        sendResultWithTrigger(context, success, cancelled, installed, channelConst, message, true);
    }

    public static void sendResultWithTrigger(Context context, boolean success, boolean cancelled, boolean installed, String channelConst, String message, boolean notifyTrigger) {
        Intent intent = new Intent(ACTION_SHARE_PRO_RESULT);
        intent.putExtra("platform", channelConst);
        intent.putExtra("result", success);
        intent.putExtra("user_cancel", cancelled);
        intent.putExtra("installed", installed);
        intent.putExtra("message", message);
        intent.putExtra("trigger", notifyTrigger);
        d.p.a.a.b(context.getApplicationContext()).d(intent);
    }

    public static void register(Context context, BroadcastReceiver receiver) {
        d.p.a.a.b(context.getApplicationContext()).c(receiver, new IntentFilter(ACTION_SHARE_PRO_RESULT));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        d.p.a.a.b(context.getApplicationContext()).e(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra keys must match those written in sendResultWithTrigger. A missing platform
        // extra becomes "UNKNOWN", so subclasses never get a null channel, but the message can
        // still arrive as null.
        String channelConst = intent.getStringExtra("platform");
        onShareResult(
                intent.getBooleanExtra("result", false),
                intent.getBooleanExtra("user_cancel", false),
                intent.getBooleanExtra("installed", false),
                channelConst == null ? "UNKNOWN" : channelConst,
                intent.getStringExtra("message"),
                intent.getBooleanExtra("trigger", true)
        );
    }

    public abstract void onShareResult(boolean success, boolean cancelled, boolean installed, String channelConst, String message, boolean trigger);
}

/*
 * Parses each MESSAGE broadcast into a NotifyMessage and hands it to the subclass's
 * onReceiveNotifyMessage; NEW_ID broadcasts are only logged. The two factories give intents with
 * just the action set. onReceive reads the "message" or "devid" extra, so such an intent needs
 * that extra before it is sent.
 */
package com.netease.inner.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;
import com.netease.push.utils.NotifyMessageImpl;
import com.netease.push.utils.PushLog;

/**
 * The app's end of the push client: the bridges (huawei, gcm) send each push message ("message",
 * NotifyMessage JSON) and each new device id ("devid") to the app's own package; the app's
 * subclass, declared in its manifest for both actions, gets the messages.
 */
public abstract class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.netease.inner.pushclient.MESSAGE";
    public static final String ACTION_NEW_ID = "com.netease.inner.pushclient.NEW_ID";
    private static final String TAG = "NGPush_" + PushClientReceiver.class.getSimpleName();

    public static Intent createMessageIntent() {
        return new Intent(ACTION_MESSAGE);
    }

    public static Intent createNewIDIntent() {
        return new Intent(ACTION_NEW_ID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared with the action, so a broadcast with no action fails both tests
        // and is ignored.
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            NotifyMessage message;
            try {
                // Any exception while reading the JSON is logged and the message is dropped; the
                // subclass is not called for it.
                message = NotifyMessageImpl.readFromJsonString(intent.getStringExtra("message"));
            } catch (Exception e) {
                PushLog.e(TAG, "bad message: " + e);
                return;
            }
            onReceiveNotifyMessage(context, message);
        } else if (ACTION_NEW_ID.equals(intent.getAction())) {
            // The new device id is only logged here; this receiver does not store it.
            PushLog.i(TAG, "new devid: " + intent.getStringExtra("devid"));
        }
    }

    public abstract void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage);
}

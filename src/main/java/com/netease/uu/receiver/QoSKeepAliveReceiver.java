/*
 * On each broadcast, logs a message and calls QoSManager.keepAlive with the receiving context.
 */
package com.netease.uu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ei.QoSManager;

import logging.AppLog;

public class QoSKeepAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.Holder.INSTANCE.info("BOOST", "QoS保活");
        QoSManager.keepAlive(context);
    }
}

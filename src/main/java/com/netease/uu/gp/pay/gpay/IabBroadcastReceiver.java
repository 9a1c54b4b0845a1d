/*
 * Broadcast receiver whose onReceive body is empty, so every delivered intent is accepted and
 * ignored.
 */
package com.netease.uu.gp.pay.gpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

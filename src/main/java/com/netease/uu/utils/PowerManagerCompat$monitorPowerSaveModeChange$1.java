/*
 * Forwards every broadcast it receives to a power-save callback held in a field, which must be
 * assigned before the first broadcast arrives.
 */
package com.netease.uu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PowerManagerCompat$monitorPowerSaveModeChange$1 extends BroadcastReceiver {
    PowerSaveModeHelper.Callback callback;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.callback.onChanged();
    }
}

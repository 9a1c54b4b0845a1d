/*
 * Runs a periodic check for game updates from an alarm. Unless the check is turned off or the home
 * screen is showing, onReceive resets the shared BoostRecordCache and starts two checks: one over
 * virtual-app packages and one over locally installed game packages. schedule and cancel register
 * and remove the repeating alarm with the same PendingIntent.
 */
package com.netease.uu.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.boost.MainActivity;
import com.netease.uu.virtual.VirtualApiUtilsKt;

import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import ei.CoreManager;

import java.util.ArrayList;

import logging.AppLog;

import com.netease.uu.virtual.VirtualApp;

import pg.BoostRecordCache;

public class CheckGameUpgradeReceiver extends BroadcastReceiver {
    /**
     * Built once at class load; because schedule and cancel pass this same PendingIntent, cancel
     * matches the alarm that schedule set.
     */
    public static final PendingIntent upgradeCheckIntent = PendingIntent.getBroadcast(AppContext.getContext(), 11224,
            new Intent(AppContext.getContext(), CheckGameUpgradeReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppPrefs.isGameUpgradeCheckEnabled()) {
            return;
        }

        if (CoreManager.getInstance().getCurrentActivity() instanceof MainActivity) {
            AppLog.Holder.INSTANCE.info("UI", "当前界面为首页，跳过更新通知");
            return;
        }

        AppLog.Holder.INSTANCE.info("UI", "检查游戏更新");

        boolean forDebug = false;
        if (intent != null) {
            forDebug = intent.getBooleanExtra("for_debug", false);
        }

        BoostRecordCache cache = BoostRecordCache.getInstance();
        // The checking flag keeps a second broadcast from restarting a check still in progress;
        // results and checked flags are cleared before both checks start.
        if (!cache.checking) {
            cache.checking = true;
            cache.virtualResults.clear();
            cache.localResults.clear();
            cache.virtualChecked = false;
            cache.localChecked = false;
            // collect each virtual app's package name once
            ArrayList<String> packages = new ArrayList<>();
            for (VirtualApp app : VirtualApiUtilsKt.getVirtualManager().getInstalledApps()) {
                if (!packages.contains(app.packageName)) {
                    packages.add(app.packageName);
                }
            }
            // The first argument tells the cache which list is checked: 1 for the virtual apps, 0
            // for the local games.
            cache.check(1, packages, forDebug);
            cache.check(0, CoreManager.getInstance().getGamePackages(false), forDebug);
        }
    }

    /** Six hours between two checks. */
    public static final long INTERVAL_MS = 6 * 60 * 60 * 1000L;

    /** Repeats the check every INTERVAL_MS, the first one INTERVAL_MS from now. */
    public static void schedule() {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) AppContext.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC does not wake the device, and inexact repeats may be batched by the system; 6 ×
            // 60 × 60 × 1000 gives 21,600,000 ms between runs.
            alarmManager.setInexactRepeating(android.app.AlarmManager.RTC, System.currentTimeMillis() + INTERVAL_MS,
                    INTERVAL_MS, upgradeCheckIntent);
        }
    }

    public static void cancel() {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) AppContext.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(upgradeCheckIntent);
        }
    }
}

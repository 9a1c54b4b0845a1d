/*
 * Wraps Android's usage-stats and storage-stats services, and the two settings screens where a
 * user grants usage access or manages an app. Every call runs synchronously except the storage
 * query, which does the system work on its own thread and answers through SizeCallback via
 * HandlerUtils. Where a service or statistic is not available, the results fall back to 0.
 */
package com.netease.uu.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.PermissionUtils;

import java.util.List;

/**
 * Usage access (Android's app usage statistics): whether the app holds it, when another app was
 * last used, how much data it stores, and the settings screens to grant it or clear that data.
 */
public final class UsageStatsUtils {
    /**
     * Receives the byte count from queryUsageTime; it is 0 when the count could not be had.
     */
    public interface SizeCallback {
        void onResult(long bytes);
    }

    private UsageStatsUtils() {
    }

    /** The phone has the usage-access settings screen. */
    public static boolean isSupported() {
        return IntentUtils.canResolve(AppContext.getContext(), new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static boolean hasUsageStatsPermission(Context context) {
        return PermissionUtils.hasUsageStatsPermission(context);
    }

    public static void openUsagePermission(Context context) {
        IntentUtils.startActivity(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static void openAppDetail(Context context, String packageName) {
        // The package: URI names whose details screen opens, for example package:com.example.game.
        IntentUtils.startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)));
    }

    /** When the package was last in use (ms since the epoch) within the last day; 0 if unknown. */
    public static long getLastUsedTime(String packageName) {
        UsageStatsManager manager = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        // With no service there is no data, so the result is 0.
        if (manager == null) return 0;
        long now = System.currentTimeMillis();
        // The window is the last 24 hours (86,400,000 ms), queried in daily buckets; without usage
        // access the system gives an empty list and the result stays 0.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000L, now);
        long last = 0;
        if (stats != null) {
            for (UsageStats stat : stats) {
                // A package can appear in several buckets, and the largest last-used time across
                // them wins.
                if (packageName.equals(stat.getPackageName())) {
                    last = Math.max(last, stat.getLastTimeUsed());
                }
            }
        }
        return last;
    }

    /** The data the package stores, in bytes, handed to the callback on the main thread (0 if unknown). */
    public static void queryUsageTime(String packageName, SizeCallback callback) {
        new Thread(() -> {
            long bytes = 0;
            // StorageStatsManager exists only from Android O (API 26); older versions report 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    StorageStatsManager manager = (StorageStatsManager) AppContext.getContext()
                            .getSystemService(Context.STORAGE_STATS_SERVICE);
                    // Looks only at the default internal volume and the current user.
                    StorageStats stats = manager.queryStatsForPackage(android.os.storage.StorageManager.UUID_DEFAULT,
                            packageName, UserHandle.getUserHandleForUid(Process.myUid()));
                    bytes = stats.getDataBytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Copied into an effectively final local so that the lambda can capture it, because
            // bytes itself is reassigned.
            long result = bytes;
            HandlerUtils.post(() -> callback.onResult(result));
        }, "usage-size").start();
    }
}

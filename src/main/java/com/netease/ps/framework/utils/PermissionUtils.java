/*
 * Gathers the permission questions the app asks before its features run. Plain checks read
 * PackageManager, AppOpsManager, LocationManager or UsageStatsManager on each call and hold no
 * state. Intents send the user to the matching system screen. One interactive flow, request, shows
 * an explaining dialog, then hands off to RequestPermissionActivity and reports back through
 * PermissionCallback. The usage-access check gates isAppForeground, which reads only the last ten
 * seconds of usage events. Methods without a context parameter use AppContext's.
 */
package com.netease.ps.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.netease.ps.framework.activity.RequestPermissionActivity;
import com.netease.uu.utils.AppContext;

import java.util.Map;

import ei.DeviceUtils2;

/**
 * Permission checks: runtime permissions, the usage access that tells which app is in front, the
 * overlay and location, and the system pages where the user grants them.
 */
public class PermissionUtils {

    /**
     * Runtime (dangerous) permissions are asked for from Android 6.0 on.
     */
    public static boolean isRuntimePermissionSupported() {
        // Marshmallow is API 23; below it, dangerous permissions are granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isGranted(Context context, String packageName, String permission) {
        // Works for any installed package, not only this app.
        return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Usage access, which the app needs to see which app is in the foreground.
     */
    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isUsageStatsGranted(Context context) {
        return isGranted(context);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        return isGranted(context);
    }

    /**
     * Opens the system page where the user grants usage access.
     */
    public static void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK because callers may pass a context that is not an activity.
        context.startActivity(intent);
    }

    /**
     * Opens the system's details page of an installed app.
     */
    public static void openAppDetails(Context context, String packageName) {
        // The package: URI picks whose details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When the app was last installed or updated, in milliseconds, or -1 when it is not installed.
     */
    public static long getLastUpdateTime(String packageName) {
        try {
            // Flags 0 fetch only the basic PackageInfo, which already carries lastUpdateTime.
            return AppContext.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The data the package stores, in bytes, to the callback on the main thread (UsageStatsUtils). */
    public static void queryDataSize(String packageName, com.netease.uu.utils.UsageStatsUtils.SizeCallback callback) {
        com.netease.uu.utils.UsageStatsUtils.queryUsageTime(packageName, callback);
    }

    public static boolean hasLocationPermission() {
        Context context = AppContext.getContext();
        // Either fine or coarse location is enough; both are checked against this app's own
        // package.
        return isGranted(context, context.getPackageName(), Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, context.getPackageName(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isLocationServiceEnabled() {
        LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled; a missing
        // LocationManager gives false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasFloatingWindowPermission() {
        return DeviceUtils2.hasFloatingWindowPermission();
    }

    public static boolean isFloatingBallEnabled() {
        return DeviceUtils2.hasFloatingWindowPermission();
    }

    public static String getString(int resId) {
        return AppContext.getString(resId);
    }

    /**
     * True when the package came to the foreground within the last ten seconds and nothing else
     * did after it (seen through usage access; false without it). activeLocalIds are the games of
     * the running background boost, written to the log with the answer.
     */
    public static boolean isAppForeground(String packageName, java.util.List<String> activeLocalIds) {
        Context context = AppContext.getContext();
        // Without usage access there is nothing to read, so false is returned before the manager
        // is touched.
        if (!hasUsageStatsPermission(context)) {
            return false;
        }
        android.app.usage.UsageStatsManager manager =
                (android.app.usage.UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Only the last ten seconds are queried, so an app that came to the front earlier and
        // stayed there leaves front null and gives false.
        android.app.usage.UsageEvents events = manager.queryEvents(now - 10_000, now);
        // One Event object is reused; getNextEvent fills it in place on each pass.
        android.app.usage.UsageEvents.Event event = new android.app.usage.UsageEvents.Event();
        String front = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Each MOVE_TO_FOREGROUND overwrites front, so the latest wins: with A at now-8s and B
            // at now-3s, front is B, and asking for A gives false.
            if (event.getEventType() == android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        // packageName must not be null, since equals is called on it; a null front gives false.
        boolean foreground = packageName.equals(front);
        // The line is logged whatever the answer, under the BOOST tag, with the foreground package
        // and the ids.
        logging.AppLog.Holder.INSTANCE.info("BOOST", "前台应用 " + front + " (加速中 " + activeLocalIds + ")");
        return foreground;
    }

    /**
     * True when a permission that the app asks for in its manifest, and that the user grants at
     * run time, is not granted yet.
     */
    public static boolean isCheckRequired() {
        // checkSelfPermission below is also from Android 6, so this guard keeps that call off
        // older systems.
        if (!isRuntimePermissionSupported()) {
            return false;
        }
        Context context = AppContext.getContext();
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that requests nothing in its manifest gets null here rather than an empty
            // array.
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String permission : info.requestedPermissions) {
                android.content.pm.PermissionInfo permissionInfo;
                try {
                    permissionInfo = context.getPackageManager().getPermissionInfo(permission, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A permission the system does not define is skipped rather than ending the
                    // scan.
                    continue;
                }
                // The mask strips the flag bits, so a dangerous level with flags added still
                // matches PROTECTION_DANGEROUS.
                boolean dangerous = (permissionInfo.protectionLevel & android.content.pm.PermissionInfo.PROTECTION_MASK_BASE)
                        == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
                // Stops at the first missing grant; normal and signature permissions are never
                // asked for at run time, so they do not count.
                if (dangerous && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be found; if it is not, there is treated as
            // nothing to check.
            return false;
        }
        return false;
    }

    /**
     * What became of a request(): granted, denied, or the explanation declined; onResult gets each
     * state that the prompt reports (3 asking, 4 granted, 5 denied, 6 denied for good).
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onCancel();

        void onResult(int status);
    }

    /**
     * Asks for permission: at once granted when held, else after a dialog that explains why
     * (messageRes; positiveRes goes on, negativeRes declines), through the runtime permission
     * prompt (RequestPermissionActivity).
     */
    public static void request(final Activity activity, final String permission, final PermissionCallback callback,
                               int messageRes, int positiveRes, int negativeRes) {
        // Already held: onGranted runs at once and no dialog is shown.
        if (isGranted(activity, activity.getPackageName(), permission)) {
            callback.onGranted();
            return;
        }
        // Every way out of the dialog leads to a callback: the positive button starts the prompt,
        // while the negative button and a back press or tap outside both give onCancel.
        new AlertDialog.Builder(activity)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, (dialog, which) -> RequestPermissionActivity.start(activity,
                        new String[]{permission}, new RequestPermissionActivity.PermissionCallback() {
                            @Override
                            public void onPermissionsResult(Map<String, Integer> result) {
                                // A result map without an entry for this permission counts as
                                // denied.
                                Integer granted = result.get(permission);
                                if (granted != null && granted == PackageManager.PERMISSION_GRANTED) {
                                    callback.onGranted();
                                } else {
                                    callback.onDenied();
                                }
                            }

                            @Override
                            public void onPermissionStatus(int status, String name) {
                                // Only the status is forwarded; the name is dropped, as each
                                // request covers a single permission.
                                callback.onResult(status);
                            }
                        }))
                .setNegativeButton(negativeRes, (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}

package com.netease.ps.framework.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.netease.uu.utils.AppContext;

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
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isGranted(Context context, String packageName, String permission) {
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
        context.startActivity(intent);
    }

    /**
     * Opens the system's details page of an installed app.
     */
    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When the app was last installed or updated, in milliseconds, or -1 when it is not installed.
     */
    public static long getLastUpdateTime(String packageName) {
        try {
            return AppContext.getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean hasLocationPermission() {
        Context context = AppContext.getContext();
        return isGranted(context, context.getPackageName(), Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, context.getPackageName(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isLocationServiceEnabled() {
        LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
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
}

/*
 * Ties the stored "overlay showing" flag to the draw-over-other-apps permission, which counts as
 * granted below Android 6.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The floating overlay over other apps: whether the app may draw it, and whether it shows.
 */
public class OverlayHelper {

    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void setShowing(Context context, boolean showing) {
        // Asking to show without the permission stores false.
        PackageSettings.setOverlayShowing(showing && hasPermission(context));
    }
}

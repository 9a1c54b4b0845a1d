package com.netease.ps.framework.utils;

import android.os.Build;

/**
 * The device (com.netease.uu.utils.DeviceUtils) as the framework names it, with which Android
 * release it runs.
 */
public class DeviceUtils extends com.netease.uu.utils.DeviceUtils {
    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The running-process list shows only this app's own processes (Android 5.1 on). */
    public static boolean isRestrictedRom() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /** A phone, not a tablet: the screen's shorter side is under 600dp. */
    public static boolean isPhone() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }
}

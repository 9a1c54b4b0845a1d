/*
 * Compares SDK_INT with API 23 on each call; nothing is stored.
 */
package com.netease.ps.framework.utils;

import android.os.Build;

/**
 * System settings screens that an app may open.
 */
public class SettingsUtils {

    /** The system has the screen that lets the user allow an app to change settings (Android 6 on). */
    public static boolean canWriteSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

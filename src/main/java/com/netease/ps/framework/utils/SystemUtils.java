/*
 * Gates features on the running release by comparing Build.VERSION.SDK_INT with a fixed API level
 * on each call: 23, 26 and 24. A true answer holds for that release and for every later one.
 */
package com.netease.ps.framework.utils;

import android.os.Build;

/**
 * What this Android release offers: the write-settings permission screen (6.0), pinned launcher
 * shortcuts through ShortcutManager (8.0), and the always-on VPN settings (7.0).
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isWriteSettingsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isShortcutSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isVpnSettingsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}

package com.netease.uu.utils;

/**
 * AppPrefs as the screens name it when they read the app's settings, with the settings of the
 * floating overlay that each screen may show when it comes to the front.
 */
public class PackageSettings extends AppPrefs {

    public static boolean isOverlayEnabled() {
        return getPreferences().getBoolean("overlay_enabled", false);
    }

    public static void setOverlayEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("overlay_enabled", enabled).apply();
    }

    public static boolean isOverlayAutoShow() {
        return getPreferences().getBoolean("overlay_auto_show", false);
    }

    public static boolean isOverlayShowing() {
        return getPreferences().getBoolean("overlay_showing", false);
    }

    public static void setOverlayShowing(boolean showing) {
        getPreferences().edit().putBoolean("overlay_showing", showing).apply();
    }

    /**
     * Whether the screens log what the user does in them (the search's keystrokes and clicks).
     */
    public static boolean isLogEnabled() {
        return getPreferences().getBoolean("behaviour_log_enabled", true);
    }
}

/*
 * Static settings readers that inherit AppPrefs and read from its shared preferences store, under
 * the name that some callers use.
 */
package com.netease.uu.utils;

/**
 * AppPrefs under the name that the older start-up, login and download screens call: one store of
 * the app's settings. Members that only these callers use are added here as they join the build.
 */
public class AppSettings extends AppPrefs {

    /** Double assurance has not yet been allowed to use mobile data (its dialog still asks). */
    public static boolean isCellularAuthSkipped() {
        // This keeps no stored key of its own and simply reports what AppPrefs decides for the
        // dialog, so the two can never disagree.
        return shouldShowCellularDataAuthDialog();
    }

    /** The automatic checks for updates (the app's and, with its own switch, the games'); on until set. */
    public static boolean isAutoCheckEnabled() {
        return preferences.getBoolean("auto_check_enabled", true);
    }
}

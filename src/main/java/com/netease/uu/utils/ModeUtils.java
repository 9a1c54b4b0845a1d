/*
 * Reads the lite_mode preference from AppPrefs, which is false when it was never set.
 */
package com.netease.uu.utils;

/**
 * The app's lite mode (the "lite_mode" setting): extras such as screenshot sharing and the
 * treasure-box bubble stay off in it.
 */
public class ModeUtils {

    public static boolean isLiteMode() {
        return AppPrefs.getPreferences().getBoolean("lite_mode", false);
    }
}

/*
 * Every check compares Build.VERSION.SDK_INT with one API level through atLeast, so each is true
 * on that release and on all later ones. Many methods share a level and differ only in name. The
 * levels used are 21, 23, 24, 26, 28, 29 and 30.
 */
package com.netease.ps.framework.utils;

import android.os.Build;

/**
 * Checks of the Android version that the device runs, each named for what the caller needs.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * On an API 28 device, a check at 28 (P) is true and one at 29 (Q) is false.
     */
    private static boolean atLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * M is API 23; N below is 24, O is 26 and Q is 29.
     */
    public static boolean isAtLeastM() {
        return atLeast(Build.VERSION_CODES.M);
    }

    public static boolean isAtLeastN() {
        return atLeast(Build.VERSION_CODES.N);
    }

    public static boolean isAtLeastO() {
        return atLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAtLeastQ() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    public static boolean isAndroid11OrAbove() {
        // R is API 30.
        return atLeast(Build.VERSION_CODES.R);
    }

    /** Background boost reads app usage, which UsageStatsManager gives from Lollipop. */
    public static boolean isSupported() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /** Private DNS is a setting from Android 9. */
    public static boolean isPrivateDnsSupported() {
        return atLeast(Build.VERSION_CODES.P);
    }

    /** DisplayCutout and WindowInsets.getDisplayCutout() are there from Android 9. */
    public static boolean supportsDisplayCutout() {
        return atLeast(Build.VERSION_CODES.P);
    }

    /** The usage access settings open on one app's page from Android 10. */
    public static boolean needsPackageUri() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    /** The real display metrics of flagged devices come unrotated from Android 10. */
    public static boolean isRotationFixVersion() {
        return atLeast(Build.VERSION_CODES.Q);
    }

    /** The ball icons are vector drawables with their own states, native from Lollipop. */
    public static boolean useUnlocalizedIcons() {
        return atLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    // The same checks under the other names that callers use.
    public static boolean isAtLeastMarshmallow() { return isAtLeastM(); }

    /**
     * isAtLeastMarshmallow, isMarshmallowOrAbove and isAtLeastOreo only forward, so changing
     * isAtLeastM or isAtLeastO moves them too.
     */
    public static boolean isMarshmallowOrAbove() { return isAtLeastM(); }

    public static boolean isAtLeastOreo() { return isAtLeastO(); }

    /** The overlay permission (Settings.canDrawOverlays and its settings page) is from M. */
    public static boolean supportsOverlayIntent() { return isAtLeastM(); }

    /**
     * The same level as supportsOverlayIntent, under another name.
     */
    public static boolean hasOverlayPermissionFeature() { return isAtLeastM(); }

    /** View.setForeground is from M. */
    public static boolean supportsForeground() { return isAtLeastM(); }

    /** Guards the dark foreground of images, which View.setForeground sets from M. */
    public static boolean isDarkMode() { return isAtLeastM(); }

    /** From O the system confirms pinned shortcuts itself, so the app shows no toast. */
    public static boolean shouldSkip() { return isAtLeastO(); }
}

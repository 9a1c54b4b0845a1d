/*
 * Both checks are read fresh on each call. The vivo guide needs a vivo ROM, API 23 or later, and
 * no overlay permission.
 */
package com.netease.uu.utils;

import android.os.Build;
import android.provider.Settings;

import com.netease.ps.framework.utils.RomUtils;

/**
 * Floating windows (the U-Zone ball) and the vendor guides that they need.
 */
public class FloatingSupportUtils {

    /** On vivo phones that don't yet let the app draw over others, the empty boost list shows vivo's guide. */
    public static boolean shouldShowVivoGuide() {
        // Settings.canDrawOverlays exists only from API 23 (M), so the version test must come
        // before it.
        return RomUtils.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(AppContext.getContext());
    }

    /** The floating ball can be shown: the app may draw over other apps. */
    public static boolean isSupported() {
        return ei.DeviceUtils2.isFloatingBallEnabled();
    }
}

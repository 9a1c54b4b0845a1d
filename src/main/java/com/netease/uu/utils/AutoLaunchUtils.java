/*
 * Builds an explicit intent for a vendor's autostart settings screen and tells whether this phone
 * can open it. isSupported resolves the very intent that getIntent returns, so a true answer means
 * that intent can be started.
 */
package com.netease.uu.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The vendor setting that lets the app start by itself (MIUI's autostart manager), which keeps the boost running after the system kills the app.
 */
public final class AutoLaunchUtils {
    private AutoLaunchUtils() {
    }

    /** The vendor's settings screen for it. */
    public static Intent getIntent() {
        // A new Intent is built on every call, so a caller that adds flags does not change later
        // calls.
        return new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
    }

    /** True when this phone has that screen. */
    public static boolean isSupported() {
        return IntentUtils.canResolve(AppContext.getContext(), getIntent());
    }
}

/*
 * Builds an explicit intent for a vendor's power-usage settings screen. isSupported resolves that
 * same intent against the app context, so the option can be offered only on phones that have the
 * screen.
 */
package com.netease.uu.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The vendor setting that keeps the app's network alive while the game is in front (OPPO's power saving for the app).
 */
public final class CompatUtils {
    private CompatUtils() {
    }

    /** The vendor's settings screen for it. */
    public static Intent getIntent() {
        return new Intent().setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
    }

    /** True when this phone has that screen. */
    public static boolean isSupported() {
        return IntentUtils.canResolve(AppContext.getContext(), getIntent());
    }
}

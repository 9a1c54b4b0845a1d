/*
 * Points to a vendor's settings screen for keeping the app running on screen lock, and tells
 * whether this device has that screen.
 */
package com.netease.uu.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The vendor setting that keeps the app running when the screen locks (EMUI's protected apps).
 */
public final class LockScreenUtils {
    private LockScreenUtils() {
    }

    /** The vendor's settings screen for it. */
    public static Intent getIntent() {
        // An explicit component, so the intent can open only that one activity.
        return new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
    }

    /** True when this phone has that screen. */
    public static boolean isSupported() {
        // Lets callers offer the screen only on devices where the activity resolves.
        return IntentUtils.canResolve(AppContext.getContext(), getIntent());
    }
}

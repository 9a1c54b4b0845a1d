/*
 * getIntent builds a fresh intent naming this app's package on each call, and isSupported asks
 * IntentUtils.canResolve about that same intent, so callers can check it before they start it.
 */
package com.netease.uu.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The vendor permission to add launcher shortcuts (MIUI's permission editor for the app).
 */
public final class ShortcutPermissionUtils {
    private ShortcutPermissionUtils() {
    }

    /** The vendor's settings screen for it. */
    public static Intent getIntent() {
        return new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", AppContext.getContext().getPackageName());
    }

    /** True when this phone has that screen. */
    public static boolean isSupported() {
        return IntentUtils.canResolve(AppContext.getContext(), getIntent());
    }
}

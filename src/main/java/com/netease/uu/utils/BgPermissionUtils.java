/*
 * Points at a vendor's background-start permission screen. getIntent builds an explicit component
 * intent, and isSupported asks whether the app context can resolve it, so callers can leave the
 * option out on other phones.
 */
package com.netease.uu.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The vendor setting that lets the app open screens from the background (vivo's background pop-up permission).
 */
public final class BgPermissionUtils {
    private BgPermissionUtils() {
    }

    /** The vendor's settings screen for it. */
    public static Intent getIntent() {
        return new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
    }

    /** True when this phone has that screen. */
    public static boolean isSupported() {
        return IntentUtils.canResolve(AppContext.getContext(), getIntent());
    }
}

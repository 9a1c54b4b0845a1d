/*
 * Builds an explicit intent for a vendor's app launch settings screen and checks whether this
 * phone can resolve it. isSupported tests the same intent that getIntent returns, so a true answer
 * means that intent can be started.
 */
package com.netease.uu.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;

/**
 * The vendor setting that lets the app run in the background without battery restrictions (EMUI's app launch manager).
 */
public final class BackgroundUtils {
    private BackgroundUtils() {
    }

    /** The vendor's settings screen for it. */
    public static Intent getIntent() {
        return new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
    }

    /** True when this phone has that screen. */
    public static boolean isSupported() {
        return IntentUtils.canResolve(AppContext.getContext(), getIntent());
    }
}

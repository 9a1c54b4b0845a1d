/*
 * Reports whether the app may write system settings. Before Android M (API 23) no runtime grant
 * exists for this permission, so it always counts as held there, and needsRequest is simply the
 * negation.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to change system settings, which double assurance needs to keep cellular data up.
 */
public final class WriteSettingsUtils {
    private WriteSettingsUtils() {
    }

    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /** The double-assurance switch must first send the user to grant the permission. */
    public static boolean needsRequest(Context context) {
        return !canWriteSettings(context);
    }
}

package com.netease.uu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The application's context for code that has no context of its own, and the resource look-ups
 * made through it.
 */
public class AppContext {

    /**
     * Set by UUApplication when the process starts.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return getContext();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static float dimen(int resId) {
        return getDimension(resId);
    }

    public static int dimenPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Verbose logging is on in debuggable builds only.
     */
    public static boolean isLogEnabled() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

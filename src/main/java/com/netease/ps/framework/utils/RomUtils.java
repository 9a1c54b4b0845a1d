/*
 * Detects the vendor system by reading hidden system properties through reflection and, as a
 * fallback, by comparing Build.MANUFACTURER without regard to case. Each check reads afresh and
 * nothing is cached. The property helper turns every failure into an empty string, so the checks
 * only test for emptiness or content and never throw.
 */
package com.netease.ps.framework.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system (ROM) the phone runs: from the vendor's own system property where it has one
 * (MIUI, EMUI, Flyme, Funtouch), else from the build's manufacturer.
 */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"));
    }

    public static boolean isHuawei() {
        return !TextUtils.isEmpty(getProperty("ro.build.version.emui")) || manufacturer("huawei") || manufacturer("honor");
    }

    public static boolean isMeizu() {
        // && binds tighter than ||: either the display id is non-empty and contains "flyme" in any
        // case, or the manufacturer is meizu.
        return !TextUtils.isEmpty(getProperty("ro.build.display.id")) && getProperty("ro.build.display.id").toLowerCase().contains("flyme")
                || manufacturer("meizu");
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProperty("ro.vivo.os.version")) || manufacturer("vivo");
    }

    public static boolean isLenovo() {
        return manufacturer("lenovo");
    }

    public static boolean isSamsung() {
        return manufacturer("samsung");
    }

    public static boolean isLetv() {
        return manufacturer("letv") || manufacturer("leeco");
    }

    private static boolean manufacturer(String name) {
        // An exact match ignoring case, so "HUAWEI" matches "huawei" but "Huawei Device" does not.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    /** An Android system property ("" when unset or unreadable). */
    public static String getProperty(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection; on a
            // system without it, the catch returns "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The method is static, so the target is null; the second argument is the default
            // returned for an unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

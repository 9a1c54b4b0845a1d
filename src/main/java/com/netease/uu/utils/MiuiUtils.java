/*
 * Answers whether the phone runs MIUI by asking RomUtils.
 */
package com.netease.uu.utils;

import com.netease.ps.framework.utils.RomUtils;

/**
 * MIUI (Xiaomi's system) checks.
 */
public final class MiuiUtils {
    private MiuiUtils() {
    }

    public static boolean isMiui() {
        return RomUtils.isMiui();
    }
}

/*
 * Release is whatever RegionUtils.isRelease reports, and debug is always its exact opposite.
 */
package com.netease.uu.utils;

import utils.RegionUtils;

/**
 * Whether this is a release build (not debuggable) or a debug build.
 */
public class BuildUtils {
    public static boolean isRelease() {
        return RegionUtils.isRelease();
    }

    public static boolean isDebug() {
        return !isRelease();
    }
}

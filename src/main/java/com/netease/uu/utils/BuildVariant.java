/*
 * Answers build questions from two sources: the debuggable bit in the app's ApplicationInfo flags,
 * and the overseas check in RegionUtils, which decides the restricted build. The two questions are
 * independent of each other.
 */
package com.netease.uu.utils;

import android.content.pm.ApplicationInfo;

import utils.RegionUtils;

/**
 * Which variant of the app this build is: a debug build (debuggable: it shows the debug panel's
 * entry), and a restricted build: the Google Play one, whose store leaves out the card package
 * and the treasure box.
 */
public class BuildVariant {
    public static boolean isDebug() {
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isRestricted() {
        return RegionUtils.isOverseas();
    }
}

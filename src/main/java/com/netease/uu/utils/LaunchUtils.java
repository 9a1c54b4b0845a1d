/*
 * Debounces launches: each allowed launch records its time, and any call within a second of it is
 * refused.
 */
package com.netease.uu.utils;

import android.os.SystemClock;

/**
 * Keeps a second tap from launching twice: a launch within a second of the last one is blocked.
 */
public class LaunchUtils {
    private static final long INTERVAL_MS = 1000;
    /**
     * Starting at -INTERVAL_MS lets the first call pass, since elapsedRealtime is never negative.
     */
    private static long lastLaunch = -INTERVAL_MS;

    public static synchronized boolean isLaunchBlocked() {
        long now = SystemClock.elapsedRealtime();
        // A blocked call leaves lastLaunch as it is, so the second counts from the last allowed
        // launch.
        if (now - lastLaunch < INTERVAL_MS) {
            return true;
        }
        lastLaunch = now;
        return false;
    }
}

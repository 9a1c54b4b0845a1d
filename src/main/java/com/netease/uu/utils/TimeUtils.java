/*
 * Unlike TimeFormatter.formatDuration, it always prints hours with at least two digits, and it
 * floors to whole seconds, so 999 ms prints as 00:00:00.
 */
package com.netease.uu.utils;

import java.util.Locale;

/**
 * Time texts of the boost screen.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** A duration as HH:mm:ss, for example 3723000 ms as 01:02:03; negative counts as 0. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

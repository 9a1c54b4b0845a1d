/*
 * All methods are static. formatDuration and formatCountdown both floor the milliseconds to whole
 * seconds and treat negatives as zero, and format(long) and formatTime reuse formatDuration.
 */
package com.netease.uu.utils;

import android.os.Build;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times and durations as text: a duration in milliseconds as "mm:ss" (or "H:mm:ss" from an
 * hour), a countdown as "HH:mm:ss", a date by a pattern.
 */
public class TimeFormatter {

    /**
     * Turns the virtual space off. Nothing in the app sets it, so the space stays on.
     */
    public static boolean virtualDisabled = false;

    protected TimeFormatter() {
    }

    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        // 65_000 ms gives "01:05" and 3_723_000 ms gives "1:02:03"; below an hour the minutes
        // never exceed 59.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // Hours are not capped: 100 hours prints "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The time passed since startMillis (a wall-clock time) as a duration.
     */
    public static String format(long startMillis) {
        // A startMillis in the future makes the difference negative, which prints "00:00".
        return formatDuration(System.currentTimeMillis() - startMillis);
    }

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call, in the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static boolean isToday(long millis) {
        // Judged in the device's current time zone.
        return DateUtils.isToday(millis);
    }

    /**
     * A wall-clock time in milliseconds as the seconds that the log server takes.
     */
    public static long toLogTime(long millis) {
        // Truncates, so 1999 ms becomes 1.
        return millis / 1000;
    }

    /**
     * Whether the device is a vivo phone, whose keep-alive tutorial the boost checklist offers.
     */
    public static boolean isDoubleNine() {
        // A match on either BRAND or MANUFACTURER, in any letter case, is enough.
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // The same under the other name that callers use.
    public static String formatTime(long millis) { return formatDuration(millis); }
}

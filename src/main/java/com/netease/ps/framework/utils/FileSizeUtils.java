/*
 * Formats byte counts with one decimal and the largest fitting unit, up to TB.
 */
package com.netease.ps.framework.utils;

import java.util.Locale;

/**
 * A size in bytes as text, e.g. 512B, 1.5KB, 23.4MB, 1.2GB.
 */
public final class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtils() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            // Negative sizes show as 0B; sizes under 1024 show whole, e.g. 512B.
            return Math.max(0, bytes) + UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        // Example: 1536 is divided once to 1.5, giving 1.5KB. The loop stops at TB, so 2^50 bytes
        // shows as 1024.0TB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark on every device.
        return String.format(Locale.US, "%.1f%s", size, UNITS[unit]);
    }

    public static String formatSize(long bytes) { return format(bytes); }
}

/*
 * format picks the unit by range, and shorten trims the one-decimal text.
 */
package com.netease.uu.utils;

import java.util.Locale;

/**
 * A count as the lists show it: as it is below ten thousand, then in ten thousands ("1.2万"),
 * then in hundred millions ("3.4亿"), with one decimal that is left out when it is zero.
 */
public class CountFormatter {

    private CountFormatter() {
    }

    public static String format(long count) {
        if (count < 10_000) {
            return String.valueOf(count);
        }
        if (count < 100_000_000) {
            // Integer division truncates first: 12,345 / 1000 = 12, then 1.2, so "1.2万".
            return shorten(count / 1000 / 10.0) + "万";
        }
        return shorten(count / 10_000_000 / 10.0) + "亿";
    }

    private static String shorten(double value) {
        // Locale.ROOT keeps the decimal mark a dot whatever the device locale.
        String text = String.format(Locale.ROOT, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}

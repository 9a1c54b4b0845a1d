/*
 * format trims each line, drops blank ones and numbers the rest from 1. For example, "a\n\n b \n"
 * becomes "1. a\n2. b", and the final trim removes the last newline.
 */
package com.netease.uu.utils;

/**
 * Texts written to the log as reports: one line per entry, numbered; null when there is nothing to
 * report.
 */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static String format(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        StringBuilder report = new StringBuilder();
        int number = 1;
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) continue;
            report.append(number++).append(". ").append(line.trim()).append('\n');
        }
        return report.toString().trim();
    }
}

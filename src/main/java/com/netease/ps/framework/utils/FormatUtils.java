/*
 * Formats byte counts through FileSizeUtils.format, so both give the same text, e.g. 1.5KB.
 */
package com.netease.ps.framework.utils;

/**
 * FileSizeUtils's formatting under the name that the settings call.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String formatFileSize(long bytes) {
        return FileSizeUtils.format(bytes);
    }
}

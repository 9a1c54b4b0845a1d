/*
 * Fixes one report timeout of 5000 ms, which DefaultNetClient uses for both connecting and
 * reading.
 */
package com.netease.nis.bugrpt.util;

/**
 * How long a report may take to send.
 */
public class Timeouts {
    private static final int REPORT_TIMEOUT_MS = 5000;

    public static int getReportTimeout() {
        return REPORT_TIMEOUT_MS;
    }
}

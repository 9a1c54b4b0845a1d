/*
 * Passes debug log lines to DebugLog; the private constructor blocks instances.
 */
package com.netease.ps.framework.utils;

import com.netease.uu.utils.DebugLog;

/**
 * Debug-only log lines, written through DebugLog.
 */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void log(String message) {
        DebugLog.log(message);
    }
}

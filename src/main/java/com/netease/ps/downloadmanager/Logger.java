/*
 * Writes the download manager's log lines to Android's log at debug level.
 */
package com.netease.ps.downloadmanager;

import android.util.Log;

/**
 * The download manager's log.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}

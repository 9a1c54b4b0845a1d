/*
 * Both methods pass the "DEBUG" tag to AppLog.println and differ only in the Android priority,
 * Log.DEBUG or Log.ERROR.
 */
package com.netease.uu.utils;

import android.util.Log;

import logging.AppLog;

/**
 * Debug lines of the app, written by the app log AppLog at debug and error level.
 */
public class DebugLog {
    public static void log(String message) {
        AppLog.instance.println(Log.DEBUG, "DEBUG", message);
    }

    public static void logError(String message) {
        AppLog.instance.println(Log.ERROR, "DEBUG", message);
    }
}

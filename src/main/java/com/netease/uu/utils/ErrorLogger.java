/*
 * getInstance returns the shared AppLog.instance, and log writes the trace under the "ERROR" tag
 * at error level.
 */
package com.netease.uu.utils;

import android.util.Log;

import logging.AppLog;

/**
 * Another name of the app log AppLog; log(Throwable) writes a caught exception's stack trace.
 */
public class ErrorLogger {
    public static AppLog getInstance() {
        return AppLog.instance;
    }

    public static void log(Throwable t) {
        AppLog.instance.error("ERROR", Log.getStackTraceString(t));
    }
}

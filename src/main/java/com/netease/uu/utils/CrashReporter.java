package com.netease.uu.utils;

import android.util.Log;

import logging.AppLog;

/**
 * Caught exceptions that the app reports: each is written, with its stack trace, to the app log.
 * The crash reporter's own upload (com.netease.nis.bugrpt.CrashHandler) joins here when that
 * reporter is in the build.
 */
public class CrashReporter {
    public static void report(Throwable t) {
        AppLog.instance.error("CRASH", Log.getStackTraceString(t));
    }
}

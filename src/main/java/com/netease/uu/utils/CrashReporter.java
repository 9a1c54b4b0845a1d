/*
 * Writes the trace to the local log before the upload, so the app log already holds it even if the
 * upload call throws.
 */
package com.netease.uu.utils;

import android.util.Log;

import com.netease.nis.bugrpt.CrashHandler;

import logging.AppLog;

/**
 * Caught exceptions that the app reports: each is written, with its stack trace, to the app log
 * and uploaded by the crash reporter (com.netease.nis.bugrpt.CrashHandler).
 */
public class CrashReporter {
    public static void report(Throwable t) {
        AppLog.instance.error("CRASH", Log.getStackTraceString(t));
        CrashHandler.uploadCatchedException(t);
    }
}

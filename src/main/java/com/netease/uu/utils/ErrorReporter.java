package com.netease.uu.utils;

/**
 * Another name of CrashReporter.
 */
public class ErrorReporter {
    public static void report(Throwable t) {
        CrashReporter.report(t);
    }
}

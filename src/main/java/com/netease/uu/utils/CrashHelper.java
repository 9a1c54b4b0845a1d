package com.netease.uu.utils;

/**
 * The name that UUActivity uses for CrashReporter (report a caught exception).
 */
public class CrashHelper extends CrashReporter {
}

/*
 * Gives static access to AppLog.instance. getInstance reads the field on every call, while
 * Holder.INSTANCE keeps the value it had when Holder was first loaded.
 */
package com.netease.uu.log;

import logging.AppLog;

/**
 * Another name of the app log AppLog.
 */
public class AppLogger {
    public static final class Holder {
        public static final AppLog INSTANCE = AppLog.instance;
    }

    public static AppLog getInstance() {
        return AppLog.instance;
    }
}

/*
 * Holder exposes the shared AppLog instance as a constant, which callers read as
 * Logger2.Holder.INSTANCE.
 */
package app.booster.main.log;

import logging.AppLog;

/**
 * Another name of the app log AppLog.
 */
public class Logger2 {
    public static final class Holder {
        public static final AppLog INSTANCE = AppLog.instance;
    }
}

/*
 * Measures boot steps with one shared LoadingManager, which holds a Timing for login and one for
 * config. Each Timing stores the elapsedRealtime of start(). On end() it writes the difference to
 * the BOOT log through AppLog and clears the start time.
 */
package com.netease.uu.utils;

import android.os.SystemClock;

import logging.AppLog;

/**
 * Times the steps of the boot (device login, config), and writes each step's time to the boot
 * log.
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();

    public final Timing loginTiming = new Timing("登录");
    public final Timing configTiming = new Timing("获取config");

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /**
     * One step: start() marks its beginning, end() logs how long it took (once per start).
     */
    public static class Timing {
        private final String name;
        /**
         * -1 marks a step that has not started; elapsedRealtime never goes below 0, so a real
         * start cannot look like this.
         */
        private long startTime = -1;

        Timing(String name) {
            this.name = name;
        }

        public void start() {
            // Calling start again before end restarts the clock from now.
            startTime = SystemClock.elapsedRealtime();
        }

        public void end() {
            // An end without a start, or a repeated end, logs nothing.
            if (startTime < 0) {
                return;
            }
            AppLog.Holder.INSTANCE.info("BOOT", name + "耗时 " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            startTime = -1;
        }
    }
}

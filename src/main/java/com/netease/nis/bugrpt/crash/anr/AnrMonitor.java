/*
 * Routes ANR text from two sources, AnrFileObserver and AnrWatchdog, through one Handler, so
 * reports are built and sent on handlerThread rather than on the thread that noticed the ANR. The
 * public fields are filled in from outside; handler must be set, on handlerThread's looper, before
 * onAnr does anything. Each message becomes an async report with platform "java" and category
 * "anr".
 */
package com.netease.nis.bugrpt.crash.anr;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.crash.ReportBuilder;

/**
 * Reports ANRs (category "anr") that the trace file observer or the UI thread watchdog sees, on
 * its own handler thread.
 */
public class AnrMonitor {
    static final int MSG_ANR = 1;

    public AnrFileObserver fileObserver;
    public HandlerThread handlerThread;
    public AnrHandler handler;
    /**
     * Read once, when the monitor is constructed; a later AnrWatchdog.setMonitorEnabled call does
     * not change this field.
     */
    public boolean watchdogEnabled = AnrWatchdog.isMonitorEnabled();
    public AnrWatchdog watchdog;
    final Context context;

    public AnrMonitor(Context context) {
        this.context = context;
    }

    void onAnr(String content) {
        // Until a handler is set, ANR text is dropped rather than sent on the caller's thread.
        if (handler != null) {
            handler.obtainMessage(MSG_ANR, content).sendToTarget();
        }
    }

    public class AnrHandler extends Handler {
        public AnrHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // obj is the String that was passed to onAnr.
            if (msg.what == MSG_ANR) {
                CrashHandler.getInstance().asySendReportToServer(
                        new ReportBuilder((String) msg.obj).setPlatform("java").setCategory("anr"));
            }
        }
    }
}

/*
 * Runs as a daemon thread that posts a tick to the main looper every BLOCK_MS and, when the tick
 * has not run, captures the main thread's stack and hands it to AnrMonitor.onAnr. monitorEnabled
 * is a process-wide switch checked before each round, so clearing it ends the thread after the
 * current sleep.
 */
package com.netease.nis.bugrpt.crash.anr;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the UI thread when enabled (CrashHandler.setMonitorUIThreadANR): a tick posted to it that
 * has not run after BLOCK_MS is an ANR, reported once with the UI thread's stack.
 */
public class AnrWatchdog extends Thread {
    static final long BLOCK_MS = 5000L;
    /**
     * volatile so the loop on the watchdog thread sees a change made on another thread.
     */
    private static volatile boolean monitorEnabled = false;

    private final AnrMonitor monitor;
    /**
     * Written by the runnable on the main thread and read by the watchdog thread, hence volatile.
     */
    private volatile boolean ticked;

    public AnrWatchdog(AnrMonitor monitor) {
        super("anr_watchdog");
        this.monitor = monitor;
        // A daemon thread does not keep the process alive.
        setDaemon(true);
    }

    public static void setMonitorEnabled(boolean enabled) {
        monitorEnabled = enabled;
    }

    public static boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        // Gives one report per blocked stretch: if the UI thread stays stuck across several 5000
        // ms rounds, only the first round reports, and any tick that runs resets the flag. For
        // example, a 12 s block yields one report, not two.
        boolean reported = false;
        while (monitorEnabled && !isInterrupted()) {
            ticked = false;
            // The flag is cleared first and set only when the main thread reaches this runnable;
            // if it is still false after the sleep, the main looper did not get to it within
            // BLOCK_MS.
            main.post(() -> ticked = true);
            try {
                Thread.sleep(BLOCK_MS);
            } catch (InterruptedException e) {
                // Interrupting the thread ends the watchdog.
                return;
            }
            if (ticked) {
                reported = false;
            } else if (!reported) {
                reported = true;
                StringBuilder sb = new StringBuilder("UI thread blocked for ").append(BLOCK_MS).append(" ms\n");
                // The stack is taken at detection time, so it shows where the UI thread is still
                // stuck.
                for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                    sb.append("\tat ").append(element).append('\n');
                }
                monitor.onAnr(sb.toString());
            }
        }
    }
}

/*
 * Holds only a fixed period and a volatile executor slot. The executor is created and shut down
 * outside this class, so it stays null until that happens.
 */
package com.netease.uu.vpn;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The schedule of the memory report that runs while the tunnel is up (common.MemFeedbackTask):
 * ProxyManage.startDivider creates the executor, closeDivider shuts it down.
 */
public class MemFeedbackProfiler {
    public final long periodMs;
    public volatile ScheduledThreadPoolExecutor executor;

    public MemFeedbackProfiler(long periodMs) {
        this.periodMs = periodMs;
    }
}

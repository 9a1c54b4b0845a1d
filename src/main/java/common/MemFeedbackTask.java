/*
 * A stateless singleton Runnable that samples heap use each time it runs and logs one line, so
 * every run stands on its own and the same instance can be scheduled repeatedly.
 */
package common;

import android.os.Debug;

import logging.AppLog;

/**
 * The periodic memory report while the tunnel runs (scheduled by ProxyManage.startDivider with
 * MemFeedbackProfiler's period): writes the app's Java heap and native heap use to the app log, for
 * feedback about long boost sessions.
 */
public final class MemFeedbackTask implements Runnable {
    public static final MemFeedbackTask INSTANCE = new MemFeedbackTask();

    private MemFeedbackTask() {
    }

    @Override
    public void run() {
        Runtime runtime = Runtime.getRuntime();
        // Used Java heap is total minus free, floored to KB by integer division: 10,000,000 bytes
        // gives 9765 KB.
        long javaKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        long nativeKb = Debug.getNativeHeapAllocatedSize() / 1024;
        AppLog.Holder.INSTANCE.info("BOOST", "内存占用: java " + javaKb + "KB, native " + nativeKb + "KB");
    }
}

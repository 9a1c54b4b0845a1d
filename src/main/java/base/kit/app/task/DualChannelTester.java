/*
 * Runs the probe on a fresh worker thread and posts any report to the main thread. The thread
 * field marks the current worker, so stop() or a newer start() makes an older worker drop its
 * result silently. The chained setters change plain fields, which the worker reads when it begins
 * probing.
 */
package base.kit.app.task;

import com.netease.uu.utils.HandlerUtils;

/**
 * Probes the boost node over the current network, maxPings UDP echo probes intervalMs apart, and
 * reports the path as unstable (Listener.onResult, on the main thread) when its loss reaches
 * lossLimit or its deviation reaches deviationLimit; a stable path reports nothing.
 */
public class DualChannelTester {
    public interface Listener {
        void onResult(SpeedTest.SpeedTestResult result);

        void onFailure(Throwable e);
    }

    private int maxPings = 10;
    private int timeoutMs = 3000;
    private int intervalMs = 1000;
    private int deviationLimit = 10;
    private float lossLimit = 0.3f;
    private SpeedTest.PingTarget target;
    private Listener listener;
    private volatile Thread thread;

    public DualChannelTester setMaxPings(int maxPings) {
        this.maxPings = maxPings;
        return this;
    }

    public DualChannelTester setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public DualChannelTester setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }

    public DualChannelTester setDeviationLimit(int deviationLimit) {
        this.deviationLimit = deviationLimit;
        return this;
    }

    public DualChannelTester setLossLimit(float lossLimit) {
        this.lossLimit = lossLimit;
        return this;
    }

    public DualChannelTester setTarget(SpeedTest.PingTarget target) {
        this.target = target;
        return this;
    }

    public DualChannelTester setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isRunning() {
        return thread != null;
    }

    /**
     * The field is cleared before the interrupt, so a worker that wakes, or throws from the probe,
     * already sees itself replaced and reports nothing.
     */
    public void stop() {
        Thread running = thread;
        thread = null;
        if (running != null) running.interrupt();
    }

    public void start() {
        Thread worker = new Thread("dual-channel-tester") {
            @Override
            public void run() {
                try {
                    SpeedTest.SpeedTestResult result = SpeedTest.probe(target, maxPings, intervalMs, timeoutMs);
                    if (thread != this) return;
                    // With the defaults, a lossRate of 0.3 or a deviation of 10 is enough to
                    // report; 0.29 with 9 is not.
                    if (result.lossRate >= lossLimit || result.deviation >= deviationLimit) {
                        HandlerUtils.post(() -> listener.onResult(result));
                    }
                } catch (Throwable e) {
                    if (thread == this) HandlerUtils.post(() -> listener.onFailure(e));
                } finally {
                    // Only the current worker clears the field, so an old worker that finishes
                    // late cannot mark a newer one as not running.
                    if (thread == this) thread = null;
                }
            }
        };
        // The field is set before the thread starts, so the worker's first check already finds
        // itself current.
        thread = worker;
        worker.start();
    }
}

package com.netease.uu.task;

import com.netease.uu.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

import base.kit.app.task.SpeedTest;

/**
 * Speed-tests boost nodes: each added target gets PROBES UDP echo probes (SpeedTest.probe), all
 * targets at once on their own threads. The listener hears the results, in the order the
 * targets were added, on the main thread; a socket that can't be used fails the whole test.
 */
public class SpeedTester {
    public static final int PROBES = 5;
    public static final int INTERVAL_MS = 100;
    public static final int TIMEOUT_MS = 1000;

    private final List<SpeedTest.PingTarget> targets = new ArrayList<>();
    private SpeedTest.SpeedTestListener testListener;
    private volatile Thread thread;

    public SpeedTester addTarget(SpeedTest.PingTarget target) {
        targets.add(target);
        return this;
    }

    public SpeedTester setListener(SpeedTest.SpeedTestListener listener) {
        this.testListener = listener;
        return this;
    }

    public boolean isRunning() {
        return thread != null;
    }

    public void stop() {
        Thread running = thread;
        thread = null;
        if (running != null) {
            running.interrupt();
        }
    }

    public void start() {
        final SpeedTest.SpeedTestListener listener = testListener;
        final List<SpeedTest.PingTarget> all = new ArrayList<>(targets);
        Thread worker = new Thread("speed-tester") {
            @Override
            public void run() {
                final List<SpeedTest.SpeedTestResult> results = new ArrayList<>();
                final Throwable[] failure = new Throwable[1];
                List<Thread> probes = new ArrayList<>();
                final SpeedTest.SpeedTestResult[] slots = new SpeedTest.SpeedTestResult[all.size()];
                for (int i = 0; i < all.size(); i++) {
                    final int index = i;
                    Thread probe = new Thread(() -> {
                        try {
                            slots[index] = SpeedTest.probe(all.get(index), PROBES, INTERVAL_MS, TIMEOUT_MS);
                        } catch (Throwable e) {
                            failure[0] = e;
                        }
                    }, "speed-test-" + i);
                    probes.add(probe);
                    probe.start();
                }
                try {
                    for (Thread probe : probes) probe.join();
                } catch (InterruptedException e) {
                    for (Thread probe : probes) probe.interrupt();
                    return;
                }
                if (thread != this) {
                    return;
                }
                thread = null;
                for (SpeedTest.SpeedTestResult slot : slots) {
                    if (slot != null) results.add(slot);
                }
                if (listener == null) return;
                HandlerUtils.post(() -> {
                    if (failure[0] != null) {
                        listener.onFailure(failure[0]);
                    } else {
                        listener.onProgress(100);
                        listener.onResult(results);
                    }
                });
            }
        };
        thread = worker;
        worker.start();
    }
}

package com.netease.uu.task;

import com.netease.uu.utils.HandlerUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import base.kit.app.task.SpeedTest;
import com.netease.uu.model.Acc;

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
        running = false;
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

    // The boost page's live chart: endpoints probed round after round (ci.SpeedTestWriter) until
    // stopped, each round's samples handed to listener.onResult.

    /** One probed address; route is set on the boost node's endpoint (the boosted line). */
    public static class Endpoint {
        public final InetAddress address;
        public final int port;
        public Acc route;

        public Endpoint(InetAddress address, int port) {
            this.address = address;
            this.port = port;
        }
    }

    /** One round's result of an endpoint: delay and jitter in ms, loss as a fraction. */
    public static class Sample {
        public final Endpoint endpoint;
        public int delay;
        public int jitter;
        public float lossRate;

        public Sample(Endpoint endpoint, int delay, int jitter, float lossRate) {
            this.endpoint = endpoint;
            this.delay = delay;
            this.jitter = jitter;
            this.lossRate = lossRate;
        }
    }

    public interface SpeedTestListener {
        /** Earlier rounds per endpoint, when a test resumes with them. */
        void onResults(List<List<Sample>> loops);

        void onError(Throwable e);

        /** One round: a sample of each endpoint that answered. */
        void onResult(List<Sample> samples);
    }

    public final List<Endpoint> endpoints = new ArrayList<>();
    public final List<Sample> history = new ArrayList<>();
    public SpeedTestListener listener;
    public volatile boolean running;

    public SpeedTester addEndpoint(Endpoint endpoint) {
        endpoints.add(endpoint);
        return this;
    }

    /** Clears the rounds kept so far. */
    public synchronized void reset() {
        history.clear();
    }

    /** One round over every endpoint; kept in history. */
    public List<Sample> probeRound() throws java.io.IOException {
        List<Sample> round = new ArrayList<>();
        for (Endpoint endpoint : endpoints) {
            SpeedTest.SpeedTestResult result = SpeedTest.probe(new SpeedTest.PingTarget(endpoint.address, endpoint.port),
                    PROBES, INTERVAL_MS, TIMEOUT_MS);
            round.add(new Sample(endpoint, result.ping, result.deviation, result.lossRate));
        }
        synchronized (this) {
            history.addAll(round);
        }
        return round;
    }

    /**
     * The mean of the endpoint's rounds so far, extraDelay added to its delay; null before the
     * first round.
     */
    public synchronized Sample averageSample(Endpoint endpoint, int extraDelay) {
        int count = 0;
        long delay = 0, jitter = 0;
        float loss = 0;
        for (Sample sample : history) {
            if (sample.endpoint != endpoint) continue;
            count++;
            delay += sample.delay;
            jitter += sample.jitter;
            loss += sample.lossRate;
        }
        if (count == 0) return null;
        return new Sample(endpoint, (int) (delay / count) + extraDelay, (int) (jitter / count), loss / count);
    }
}

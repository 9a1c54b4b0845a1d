/*
 * Drops clicks that come too soon after the last accepted one. Only accepted clicks reset the
 * timer, so a burst of taps leads to one onViewClick call per interval.
 */
package com.netease.ps.framework.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops repeated clicks: a click within MIN_INTERVAL ms of the last one
 * that this listener passed on is ignored, so a double tap opens a page or sends a request once.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL = 500;

    private final long interval;

    /**
     * Starting at minus MIN_INTERVAL lets the first click pass with the default interval, because
     * elapsedRealtime is never negative: now + 500 >= 500.
     */
    private long lastClickTime = -MIN_INTERVAL;

    public ViewClickListener() {
        this(MIN_INTERVAL);
    }

    /** Clicks closer than interval ms to the last one are ignored. */
    public ViewClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example with 500 ms: an accepted click at 1000 and a tap at 1300 gives 300 < 500, so the
        // tap is dropped. A tap at 1500 gives 500, which is not below 500, so it passes.
        if (now - lastClickTime < interval) {
            return;
        }
        // Dropped clicks never reach this line, so they don't push the window forward.
        lastClickTime = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}

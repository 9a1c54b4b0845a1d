/*
 * Accepted taps are timed with elapsedRealtime, which changes to the wall clock do not move.
 * onClick is final, so every subclass gets the guard.
 */
package com.ps.share.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A tap on a button of the share sheet; a second tap within half a second is ignored, so one share
 * is not started twice.
 */
public abstract class OnShareClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClick of 0 lets the first tap through. With taps at 1000 and 1300 ms, the second is
        // dropped and lastClick stays 1000, so a tap at 1550 passes.
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onShareClick(v);
    }

    public abstract void onShareClick(View view);
}

/*
 * Auto-advances by posting one Runnable on the view's message queue. schedule removes any pending
 * post and, when auto-scroll is on and the view is attached, posts it again after INTERVAL_MS. The
 * Runnable reschedules itself after each turn, so at most one post is ever pending.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner gallery's pager: while auto-scroll is on and it is on screen, it turns to the next
 * page every few seconds.
 */
public class GalleryViewPager extends ViewPager {

    static final long INTERVAL_MS = 4000;

    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps from the last page back to page 0; with zero or one page nothing turns,
                // but the timer keeps running.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            schedule();
        }
    };

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        schedule();
    }

    private void schedule() {
        // Removing first keeps repeated calls from stacking posts, and it lets
        // setAutoScroll(false) cancel the pending turn.
        removeCallbacks(nextPage);
        if (autoScroll && isAttachedToWindow()) {
            postDelayed(nextPage, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so that no page turn runs while off screen;
        // onAttachedToWindow schedules it again.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}

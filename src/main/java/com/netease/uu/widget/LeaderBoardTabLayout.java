/*
 * Tracks which tab indexes have already been reported, in a set cleared whenever the visibility
 * hint changes. reportDisplayed runs after each layout, after each scroll and once by a post after
 * the strip is shown, and it sends only indexes newly in view. A tab counts as in view when any
 * part of it lies between scrollX and scrollX plus the width.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The leaderboards' tab strip. While it is shown to the user (setUserVisibleHint) it tells its
 * listener which tabs have come into view, each once per showing, as the strip is laid out or
 * scrolled.
 */
public class LeaderBoardTabLayout extends TabLayout {

    public interface OnItemDisplayedListener {
        void onItemDisplayed(List<Integer> visibleItems);
    }

    private OnItemDisplayedListener listener;
    private boolean userVisible;
    private final Set<Integer> displayed = new HashSet<>();

    public LeaderBoardTabLayout(Context context) {
        super(context);
    }

    public LeaderBoardTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemDisplayedListener(OnItemDisplayedListener listener) {
        this.listener = listener;
    }

    public void setUserVisibleHint(boolean visible) {
        userVisible = visible;
        // Clearing on both showing and hiding makes every tab in view report again the next time
        // the strip is shown.
        displayed.clear();
        if (visible) {
            // Posted so that it runs after pending layout, when the tab views have positions.
            post(this::reportDisplayed);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportDisplayed();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportDisplayed();
    }

    private void reportDisplayed() {
        // Skips reporting while hidden, without a listener, or before the first layout (width 0),
        // when tab positions mean nothing yet.
        if (!userVisible || listener == null || getVisibility() != VISIBLE || getWidth() == 0) {
            return;
        }
        List<Integer> fresh = new ArrayList<>();
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            // Partial overlap counts: with scrollX 300 and width 1080, a tab is in view when its
            // right edge is past 300 and its left edge is before 1380. displayed.add is checked
            // last, so only tabs in view are marked, and it returns false for tabs already
            // reported.
            if (tab != null && tab.view.getRight() > getScrollX()
                    && tab.view.getLeft() < getScrollX() + getWidth() && displayed.add(i)) {
                fresh.add(i);
            }
        }
        // No call is made when nothing is new, so repeated layouts and scrolls stay silent.
        if (!fresh.isEmpty()) {
            listener.onItemDisplayed(fresh);
        }
    }
}

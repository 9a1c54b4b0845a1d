/*
 * Run after a refresh, it jumps the list to position 0 through the activity's binding, without a
 * scroll animation.
 */
package app.client.core.listeners;

import com.netease.uu.activity.LikeMessageActivity;

/**
 * Once a refreshed likes list is shown, it starts from its top.
 */
public class ScrollToTopCallback implements Runnable {
    private final LikeMessageActivity activity;

    public ScrollToTopCallback(LikeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.recyclerView.scrollToPosition(0);
    }
}

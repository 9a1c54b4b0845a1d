/*
 * A Runnable that holds the activity; run scrolls its list to position 0, so the activity's
 * binding must exist when it runs.
 */
package core.shared.app.listener;

import com.netease.uu.activity.FavoriteMessageActivity;

/**
 * Once a refreshed favorites list is shown, it starts from its top.
 */
public class FavoriteUpdateCallback implements Runnable {
    private final FavoriteMessageActivity activity;

    public FavoriteUpdateCallback(FavoriteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.recyclerView.scrollToPosition(0);
    }
}

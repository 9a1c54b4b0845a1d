/*
 * Starts the next page load from scroll events, using the activity's loading, hasMore and page
 * state as the shared guard.
 */
package core.shared.app.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.activity.FavoriteMessageActivity;

/**
 * Asks the favorites list for its next page when the user scrolls to its end.
 */
public class FavoriteScrollListener extends RecyclerView.OnScrollListener {
    private final FavoriteMessageActivity activity;

    public FavoriteScrollListener(FavoriteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Upward or idle scrolls, a missing manager, a load in flight or no more pages all return
        // early; the cast assumes a LinearLayoutManager.
        if (dy <= 0 || manager == null || activity.getLoading() || !activity.getHasMore()) {
            return;
        }
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            // Loading is set first so that further scroll events skip. With 30 items, last index
            // 29 reaches 29, and page 0 becomes 1.
            activity.setLoading(true);
            activity.setPage(activity.getPage() + 1);
            activity.loadMessages(activity.getPage(), 30, false);
        }
    }
}

/*
 * Watches downward scrolls. When the list's last item is reached, it marks the activity as
 * loading, advances its page and requests 30 more.
 */
package app.client.core.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.activity.LikeMessageActivity;

/**
 * Asks the likes list for its next page when the user scrolls to its end.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final LikeMessageActivity activity;

    public LoadMoreScrollListener(LikeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Stops on upward or zero scrolls, a missing manager, a load already running or no more
        // pages. The loading flag set below makes each reach of the end start at most one load.
        if (dy <= 0 || manager == null || activity.isLoading() || !activity.getHasMore()) {
            return;
        }
        // With 10 items, the last index is 9, so showing position 9 triggers the next page.
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            activity.setLoading(true);
            activity.setPage(activity.getPage() + 1);
            activity.loadMessages(activity.getPage(), 30, false);
        }
    }
}

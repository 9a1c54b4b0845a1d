/*
 * A pull resets the paging state before reloading, so later scroll loads count up from the first
 * page again.
 */
package app.client.core.listeners;

import androidx.annotation.NonNull;

import com.netease.uu.activity.LikeMessageActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pulling the likes list down loads its first page again.
 */
public class LikeRefreshListener implements OnRefreshListener {
    private final LikeMessageActivity activity;

    public LikeRefreshListener(LikeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.setPage(LikeMessageActivity.INITIAL_PAGE);
        activity.setHasMore(true);
        // Asks for page INITIAL_PAGE with 30 items. The flag is true here, where the scroll
        // listener passes false, which tells a refresh from a next-page load.
        activity.loadMessages(LikeMessageActivity.INITIAL_PAGE, 30, true);
    }
}

/*
 * Resets the activity's paging state and asks for page 0 afresh.
 */
package core.shared.app.listener;

import androidx.annotation.NonNull;

import com.netease.uu.activity.FavoriteMessageActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pulling the favorites list down loads its first page again.
 */
public class FavoriteRefreshListener implements OnRefreshListener {
    private final FavoriteMessageActivity activity;

    public FavoriteRefreshListener(FavoriteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Page and hasMore are reset before the load, so a later scroll continues from page 1; the
        // load asks for 30 items with true, where the scroll listener passes false.
        activity.setPage(0);
        activity.setHasMore(true);
        activity.loadMessages(0, 30, true);
    }
}

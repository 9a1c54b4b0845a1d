/*
 * Builds the comment detail screen's views from its layout and finds the refresh layout, refresh
 * header and reply list by id. inflate is the entry point: it inflates without a parent and hands
 * the root to the constructor, which looks up each view.
 */
package app.common.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.netease.uu.R;
import com.netease.uu.widget.CommunityRefreshHeader;
import com.netease.uu.widget.UUSmartRefreshLayout;

/**
 * View binding of layout/activity_posts_comment_detail.xml (a post comment and its replies).
 */
public final class ActivityPostsCommentDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final UUSmartRefreshLayout refreshLayout;
    public final CommunityRefreshHeader refreshHeader;
    public final RecyclerView recyclerView;

    private ActivityPostsCommentDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById results are kept as they are. A missing id leaves its field null instead of
        // failing here.
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshHeader = rootView.findViewById(R.id.refresh_header);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPostsCommentDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater returns the layout's root unattached. The cast assumes
        // that root is a LinearLayout.
        return new ActivityPostsCommentDetailBinding((LinearLayout) inflater.inflate(R.layout.activity_posts_comment_detail, null, false));
    }
}

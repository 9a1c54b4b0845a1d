/*
 * Inflates the likes screen layout without a parent. It keeps the LinearLayout root along with the
 * toolbar, the pull-to-refresh container and its header, the list and the empty-state text, each
 * found once by id.
 */
package app.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.uu.R;
import com.netease.uu.widget.CommunityRefreshHeader;
import com.netease.uu.widget.UUSmartRefreshLayout;

/**
 * View binding of layout/like_message.xml (the likes received).
 */
public final class LikeMessageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView emptyView;
    public final RecyclerView recyclerView;
    public final CommunityRefreshHeader refreshHeader;
    public final UUSmartRefreshLayout refreshLayout;
    public final Toolbar toolbar;

    /**
     * All five lookups search under the root. refreshLayout uses a camel-case id, unlike the
     * others, so it must match the layout exactly as written. Any id the layout lacks leaves its
     * field null.
     */
    private LikeMessageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshHeader = rootView.findViewById(R.id.refresh_header);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LikeMessageBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped and the caller attaches
        // getRoot itself. The cast requires a LinearLayout root.
        View view = inflater.inflate(R.layout.like_message, null, false);
        return new LikeMessageBinding((LinearLayout) view);
    }
}

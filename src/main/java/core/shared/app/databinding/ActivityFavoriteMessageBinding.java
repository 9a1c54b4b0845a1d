/*
 * Holds the favorites screen's views as public finals, set once through the public constructor;
 * nothing here inflates or looks them up, and views are kept exactly as given, nulls included.
 */
package core.shared.app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.uu.widget.CommunityRefreshHeader;
import com.netease.uu.widget.UUSmartRefreshLayout;

/**
 * View binding of layout/activity_favorite_message.xml (the favorites received); its views are
 * looked up by FavoriteMessageActivity itself.
 */
public final class ActivityFavoriteMessageBinding implements ViewBinding {
    /**
     * getRoot returns this field, which is separate from root; the two hold whatever views the
     * constructor received, which may be the same view.
     */
    private final LinearLayout rootView;
    public final TextView empty;
    public final RecyclerView recyclerView;
    public final CommunityRefreshHeader refreshHeader;
    public final UUSmartRefreshLayout refreshLayout;
    public final LinearLayout root;
    public final Toolbar toolbar;

    /**
     * Argument order matches the fields, and swapping two views of the same type still compiles
     * without complaint.
     */
    public ActivityFavoriteMessageBinding(LinearLayout rootView, TextView empty, RecyclerView recyclerView,
                                          CommunityRefreshHeader refreshHeader, UUSmartRefreshLayout refreshLayout,
                                          LinearLayout root, Toolbar toolbar) {
        this.rootView = rootView;
        this.empty = empty;
        this.recyclerView = recyclerView;
        this.refreshHeader = refreshHeader;
        this.refreshLayout = refreshLayout;
        this.root = root;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

package com.netease.uu.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;
import com.netease.uu.widget.PullToRefreshRecyclerView;

/**
 * Assigns every BindView field of the fragment from the inflated view by its resource id. Adding
 * or renaming such a field needs a matching line in this constructor.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
    public DiscoverFragment_ViewBinding(DiscoverFragment fragment, View view) {
        fragment.mTopImageBackground = a_2.d(view, R.id.iv_gallery_bg, "field 'mTopImageBackground'");
        fragment.mStatusBar = a_2.d(view, R.id.status_bar, "field 'mStatusBar'");
        fragment.mTopBar = a_2.d(view, R.id.top_bar, "field 'mTopBar'");
        fragment.mRecyclerView = a_2.e(view, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        fragment.mProgressView = a_2.d(view, R.id.progress_loading, "field 'mProgressView'");
        fragment.mLayoutFailed = a_2.d(view, R.id.layout_loading_failed, "field 'mLayoutFailed'");
        fragment.mTvRetry = a_2.d(view, R.id.tv_retry, "field 'mTvRetry'");
    }
}

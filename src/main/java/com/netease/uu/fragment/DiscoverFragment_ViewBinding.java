/*
 * Fills DiscoverFragment's seven view fields from the inflated root view by id, as ButterKnife
 * required lookups that fail if an id is missing and name the field in the error. Only
 * mRecyclerView is cast, to PullToRefreshRecyclerView.
 */
package com.netease.uu.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.PullToRefreshRecyclerView;

public class DiscoverFragment_ViewBinding implements Unbinder {
    public DiscoverFragment_ViewBinding(DiscoverFragment fragment, View view) {
        fragment.mTopImageBackground = Utils.findRequiredView(view, R.id.iv_gallery_bg, "field 'mTopImageBackground'");
        fragment.mStatusBar = Utils.findRequiredView(view, R.id.status_bar, "field 'mStatusBar'");
        fragment.mTopBar = Utils.findRequiredView(view, R.id.top_bar, "field 'mTopBar'");
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        fragment.mProgressView = Utils.findRequiredView(view, R.id.progress_loading, "field 'mProgressView'");
        fragment.mLayoutFailed = Utils.findRequiredView(view, R.id.layout_loading_failed, "field 'mLayoutFailed'");
        fragment.mTvRetry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mTvRetry'");
    }

    /**
     * Clears nothing; the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}

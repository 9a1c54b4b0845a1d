/*
 * Binds PostListFragment's four view fields from the given root by resource id with ButterKnife's
 * required lookups, which fail when an id is missing; mRecyclerView is additionally cast to
 * RecyclerView, and unbind leaves all four fields set.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class PostListFragment_ViewBinding implements Unbinder {
  public PostListFragment_ViewBinding(PostListFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'mLoading'");
    target.mFailed = Utils.findRequiredView(source, R.id.layout_loading_failed, "field 'mFailed'");
    target.mRetry = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry'");
  }

    @Override
    public void unbind() {
    }
}

package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class PostListFragment_ViewBinding implements Unbinder {
  /**
   * Assigns the target's four bound views from source by resource id; only mRecyclerView is
   * requested as RecyclerView, the rest stay plain View.
   */
  public PostListFragment_ViewBinding(PostListFragment target, View source) {
    target.mRecyclerView = Utils.e(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.d(source, R.id.progress_loading, "field 'mLoading'");
    target.mFailed = Utils.d(source, R.id.layout_loading_failed, "field 'mFailed'");
    target.mRetry = Utils.d(source, R.id.tv_retry, "field 'mRetry'");
  }
}

/*
 * Fills the four view fields of GiftListFragment from the inflated view by id. Only the list is
 * cast to its type; the other three stay plain views, and every lookup is required, so a missing
 * id fails at binding.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class GiftListFragment_ViewBinding implements Unbinder {
  public GiftListFragment_ViewBinding(GiftListFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.progress_loading, "field 'mLoading'");
    target.mViewFailed = Utils.findRequiredView(source, R.id.layout_loading_failed, "field 'mViewFailed'");
    target.mRetry = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry'");
  }

  @Override
  public void unbind() {
  }
}

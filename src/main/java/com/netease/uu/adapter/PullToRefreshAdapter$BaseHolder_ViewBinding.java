/*
 * Finds the title text, the "more" text and the nested list by id in an album row and stores them
 * in the holder's fields. Each lookup is required, so every layout given to this holder (the plain
 * album row and the hardcore row) must contain all three ids.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class PullToRefreshAdapter$BaseHolder_ViewBinding implements Unbinder {
  public PullToRefreshAdapter$BaseHolder_ViewBinding(PullToRefreshAdapter.BaseHolder target,
      View source) {
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_type, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}

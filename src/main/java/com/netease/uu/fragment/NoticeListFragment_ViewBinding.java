/*
 * Binds NoticeListFragment's views from the given root: ButterKnife's required lookups set
 * mRecyclerView, cast to RecyclerView, and mEmpty by resource id and fail when an id is missing,
 * while unbind leaves both fields set.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class NoticeListFragment_ViewBinding implements Unbinder {
  public NoticeListFragment_ViewBinding(NoticeListFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
  }

    @Override
    public void unbind() {
    }
}

package com.netease.uu.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

/**
 * Binds the list and empty views by id. Either missing makes binding fail.
 */
public class CommentMessageFragment_ViewBinding implements Unbinder {
  public CommentMessageFragment_ViewBinding(CommentMessageFragment target, View source) {
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
  }
}

/*
 * Binds a CommentMessageFragment's list and empty views from the inflated root into its fields;
 * unbind clears both fields and drops the fragment reference, so a second call returns early.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CommentMessageFragment_ViewBinding implements Unbinder {
  private CommentMessageFragment target;

  public CommentMessageFragment_ViewBinding(CommentMessageFragment target, View source) {
    this.target = target;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
  }

  @Override
  public void unbind() {
    CommentMessageFragment target = this.target;
    if (target == null) return;
    this.target = null;
    target.mList = null;
    target.mEmpty = null;
  }
}

package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CommentMessageAdapter$CommentMessageHolder_ViewBinding implements Unbinder {
  public CommentMessageAdapter$CommentMessageHolder_ViewBinding(
      CommentMessageAdapter.CommentMessageHolder target, View source) {
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }
}

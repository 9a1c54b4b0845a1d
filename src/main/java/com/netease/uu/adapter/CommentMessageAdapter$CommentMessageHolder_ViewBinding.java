/*
 * Copies the three text views of a comment message row out of the inflated item view into the
 * holder's fields, and clears them on unbind. The constructor must run before the holder's bind
 * touches those fields.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CommentMessageAdapter$CommentMessageHolder_ViewBinding implements Unbinder {
  private CommentMessageAdapter.CommentMessageHolder target;

  public CommentMessageAdapter$CommentMessageHolder_ViewBinding(
      CommentMessageAdapter.CommentMessageHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentMessageAdapter.CommentMessageHolder target = this.target;
    // A second unbind finds the target already null and throws, so bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.content = null;
  }
}

/*
 * Binds six views from a root view into a CommentListActivity. It type-checks the toolbar, the
 * project's SimpleSpinner and an ImageView, and keeps the rest as plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.spinner.SimpleSpinner;

public class CommentListActivity_ViewBinding implements Unbinder {
  /**
   * Binding stops at the first missing id or class mismatch, so the order of these lines decides
   * which fields are already set when that happens.
   */
  public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view under sort_spinner must be a SimpleSpinner or one of its subclasses, or this lookup
    // throws.
    target.mSortSpinner = Utils.findRequiredViewAsType(source, R.id.sort_spinner, "field 'mSortSpinner'", SimpleSpinner.class);
    target.mClickToComment = Utils.findRequiredView(source, R.id.click_to_comment, "field 'mClickToComment'");
    target.mClickToCommentAvatar = Utils.findRequiredViewAsType(source, R.id.click_to_comment_avatar, "field 'mClickToCommentAvatar'", ImageView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
  }

  @Override
  public void unbind() {
  }
}

/*
 * Stores four views found under a root view into a CommentDetailActivity. They are checked as a
 * ListView, a plain View, a TextView and an ImageView, in that order.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The lookups need every id to be present under source. A view whose class does not match its
   * typed lookup also throws, naming the field.
   */
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mClickToReply = Utils.findRequiredView(source, R.id.click_to_reply, "field 'mClickToReply'");
    target.mReplyTo = Utils.findRequiredViewAsType(source, R.id.reply_to, "field 'mReplyTo'", TextView.class);
    target.mClickToReplyAvatar = Utils.findRequiredViewAsType(source, R.id.click_to_reply_avatar, "field 'mClickToReplyAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}

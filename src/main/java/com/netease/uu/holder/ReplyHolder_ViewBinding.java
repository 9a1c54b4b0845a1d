/*
 * Looks up each of the row's views by id in the source view and assigns them to the matching
 * ReplyHolder fields. If a view is missing from the layout or has the wrong type, the lookup
 * throws, and the quoted field name appears in the message.
 */
package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.ExpandableTextView;

public class ReplyHolder_ViewBinding implements Unbinder {
  public ReplyHolder_ViewBinding(ReplyHolder target, View source) {
    target.avatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'avatar'", ImageView.class);
    // officialBadge and mCommentImgBigLabel are plain Views, so they are only checked for
    // presence, not for type.
    target.officialBadge = Utils.findRequiredView(source, R.id.iv_official_badge, "field 'officialBadge'");
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_reply_desc, "field 'desc'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.etv_reply_content, "field 'content'", ExpandableTextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.tv_posts_reply_like, "field 'like'", TextView.class);
    target.mCommentImg = Utils.findRequiredViewAsType(source, R.id.riv_comment_img, "field 'mCommentImg'", ImageView.class);
    target.mCommentImgBigLabel = Utils.findRequiredView(source, R.id.tv_comment_big_img_label, "field 'mCommentImgBigLabel'");
  }

    @Override
    public void unbind() {
    }
}

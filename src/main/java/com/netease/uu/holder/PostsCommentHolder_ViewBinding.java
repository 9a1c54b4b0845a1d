/*
 * Fills the fields of a PostsCommentHolder by looking up each child of the comment row by id and
 * casting it to its declared widget type. Most lookups are required, so Butter Knife throws,
 * naming the quoted field, if the view is missing or of the wrong type. The reply button and the
 * total reply count are optional, so a layout without them leaves those fields null, which is why
 * the holder checks both before use. unbind does nothing, so the references stay set.
 */
package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.ExpandableTextView;

public class PostsCommentHolder_ViewBinding implements Unbinder {
    public PostsCommentHolder_ViewBinding(PostsCommentHolder postsCommentHolder, View view) {
        postsCommentHolder.avatar = Utils.findRequiredViewAsType(view, R.id.riv_avatar, "field 'avatar'", ImageView.class);
        // The badge and big-image label are only shown or hidden, so they stay plain Views without
        // a cast.
        postsCommentHolder.officialBadge = Utils.findRequiredView(view, R.id.iv_official_badge, "field 'officialBadge'");
        postsCommentHolder.nickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'nickname'", TextView.class);
        postsCommentHolder.desc = Utils.findRequiredViewAsType(view, R.id.tv_name_desc, "field 'desc'", TextView.class);
        postsCommentHolder.followUser = Utils.findRequiredViewAsType(view, R.id.tv_follow_user, "field 'followUser'", TextView.class);
        postsCommentHolder.content = Utils.findRequiredViewAsType(view, R.id.etv_content, "field 'content'", ExpandableTextView.class);
        postsCommentHolder.mCommentImg = Utils.findRequiredViewAsType(view, R.id.riv_comment_img, "field 'mCommentImg'", ImageView.class);
        postsCommentHolder.mCommentImgBigLabel = Utils.findRequiredView(view, R.id.tv_comment_big_img_label, "field 'mCommentImgBigLabel'");
        postsCommentHolder.like = Utils.findRequiredViewAsType(view, R.id.tv_like, "field 'like'", TextView.class);
        // Optional lookups return null instead of throwing when the id is absent from this layout.
        postsCommentHolder.reply = Utils.findOptionalViewAsType(view, R.id.tv_comment, "field 'reply'", TextView.class);
        postsCommentHolder.replyCount = Utils.findOptionalViewAsType(view, R.id.tv_all_reply_count, "field 'replyCount'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

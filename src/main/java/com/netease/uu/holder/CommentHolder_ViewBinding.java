/*
 * Looks up, for a CommentHolder, the view behind each @BindView field within the item view and
 * assigns it, as ButterKnife.bind needs. Required lookups throw when an id is missing; optional
 * ones leave the field null. This is why bind checks time, reply, replyCount and repliesContainer
 * for null and works with layouts that leave them out.
 */
package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.ExpandableTextView;

public class CommentHolder_ViewBinding implements Unbinder {
    public CommentHolder_ViewBinding(CommentHolder target, View source) {
        // The quoted field name goes into the error message when a required view is missing or has
        // another type.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.officialTitle = Utils.findRequiredViewAsType(source, R.id.official_title , "field 'officialTitle'", TextView.class);
        // The optional lookup returns null when the layout has no time view, and bind then puts
        // the date into the description.
        target.time = Utils.findOptionalViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ExpandableTextView.class);
        // Layouts without this container never show inline replies, whatever showReplies says.
        target.repliesContainer = Utils.findOptionalViewAsType(source, R.id.replies_container, "field 'repliesContainer'", LinearLayout.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
        // A null reply view means the reply count is shown only through replyCount, if that view
        // exists.
        target.reply = Utils.findOptionalViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
        target.replyCount = Utils.findOptionalViewAsType(source, R.id.reply_count, "field 'replyCount'", TextView.class);
    }

    public void unbind() {
    }
}

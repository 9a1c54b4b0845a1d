/*
 * Looks up, for a CommentHeaderHolder, the view behind each of its six @BindView fields within the
 * item view and assigns it, as ButterKnife.bind needs. Each lookup is required, so the item layout
 * must contain all six ids.
 */
package com.netease.uu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class CommentHeaderHolder_ViewBinding implements Unbinder {
    public CommentHeaderHolder_ViewBinding(CommentHeaderHolder target, View source) {
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field name goes into that error message.
        target.mPlayerReviews = Utils.findRequiredViewAsType(source, R.id.player_reviews, "field 'mPlayerReviews'", TextView.class);
        target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
        target.mDetailAvatar = Utils.findRequiredViewAsType(source, R.id.detail_avatar, "field 'mDetailAvatar'", ImageView.class);
        target.mDetailNickName = Utils.findRequiredViewAsType(source, R.id.detail_nickname, "field 'mDetailNickName'", TextView.class);
        // These two are kept as plain View, so only the lookup is checked, with no type cast.
        target.mClickToComment = Utils.findRequiredView(source, R.id.click_to_comment, "field 'mClickToComment'");
        target.mClickCommentBottomLine = Utils.findRequiredView(source, R.id.click_to_comment_bottom_line, "field 'mClickCommentBottomLine'");
    }

    public void unbind() {
    }
}

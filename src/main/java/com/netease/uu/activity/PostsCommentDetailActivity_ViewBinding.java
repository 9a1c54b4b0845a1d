/*
 * Assigns four views of a PostsCommentDetailActivity from the given root through a_2 calls: the
 * comment list, the reply tap area, the reply-to text and the reply avatar. ListView, TextView and
 * ImageView are passed as expected classes where a type is needed. unbind clears nothing, so the
 * four fields keep their views.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class PostsCommentDetailActivity_ViewBinding implements Unbinder {
    public PostsCommentDetailActivity_ViewBinding(PostsCommentDetailActivity postsCommentDetailActivity, View view) {
        postsCommentDetailActivity.mListView = a_2.e(view, R.id.lv_posts_comment_detail, "field 'mListView'", ListView.class);
        postsCommentDetailActivity.mClickToReply = a_2.d(view, R.id.click_to_reply, "field 'mClickToReply'");
        postsCommentDetailActivity.mReplyTo = a_2.e(view, R.id.reply_to, "field 'mReplyTo'", TextView.class);
        postsCommentDetailActivity.mClickToReplyAvatar = a_2.e(view, R.id.click_to_reply_avatar, "field 'mClickToReplyAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}

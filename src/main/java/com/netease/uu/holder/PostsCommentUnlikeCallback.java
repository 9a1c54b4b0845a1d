/*
 * Completes an unlike request for a comment in PostsCommentHolder. Success clears the liked flag,
 * lowers the count by one and plays dislikeAnimation. The like label's text and activated state
 * are not touched here.
 */
package com.netease.uu.holder;

import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.event.comment.CommentDeletedEvent;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;

/**
 * On success, the model is updated before the animation starts, so the animation listener reads
 * the new count. On error or failure, the click listener is restored at once.
 */
class PostsCommentUnlikeCallback extends ApiCallback<CommentProxyResponse<BaseResponse>> {
    final PostsCommentHolder holder;
    final SafeClickListener clickListener;

    PostsCommentUnlikeCallback(PostsCommentHolder holder, SafeClickListener clickListener) {
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(CommentProxyResponse<BaseResponse> response) {
        holder.comment.liked = 0;
        // For example, 42 becomes 41. The event posted at the animation's end carries this value.
        holder.comment.likeCount--;

        // Attached before playing so the button's listener is restored only when this animation
        // ends, which keeps taps blocked while it runs.
        holder.dislikeAnimation.addAnimatorListener(new PostsCommentUnlikeAnimationListener(this));
        // Rewinding to the minimum frame makes the unlike animation play from its start each time.
        holder.dislikeAnimation.setFrame((int) holder.dislikeAnimation.getMinFrame());
        holder.dislikeAnimation.playAnimation();
    }

    @Override
    public void onError(VolleyError error) {
        holder.like.setOnClickListener(clickListener);
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> failureResponse) {
        holder.like.setOnClickListener(clickListener);
        // Only this status marks the comment as deleted and returns true. Any other failure shows
        // the server message and returns false.
        if (failureResponse.status.equals("post message not found")) {
            UUToast.display(R.string.comment_not_existed);
            // The comment is reported deleted with its gid and cid, the same event the like path
            // posts.
            EventBus.getDefault().post(new CommentDeletedEvent(holder.comment.gid, holder.comment.cid));
            return true;
        } else {
            UUToast.display(failureResponse.message);
            // False lets ResponseListener.onResponse post a LogcatManager event for auth invalid,
            // login required or VIP required.
            return false;
        }
    }
}

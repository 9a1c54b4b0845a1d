/*
 * Completes a like request for a comment shown in PostsCommentHolder. Unlike PostLikeCallback,
 * success raises the local count by one and ignores the response body. The comment's liked field
 * is an int, 1 for liked and 0 for not.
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
 * On success, the count text and activated state change at once. The click listener comes back
 * only when the like animation ends. On error or failure, it is restored at once.
 */
class PostsCommentLikeCallback extends ApiCallback<CommentProxyResponse<BaseResponse>> {
    final PostsCommentHolder holder;
    final SafeClickListener clickListener;

    PostsCommentLikeCallback(PostsCommentHolder holder, SafeClickListener clickListener) {
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(CommentProxyResponse<BaseResponse> response) {
        holder.comment.liked = 1;
        // For example, 41 becomes 42. The label below and the event posted at the animation's end
        // both use this value.
        holder.comment.likeCount++;

        // After the increment, a count of 999 becomes 1000 and shows "999+".
        holder.like.setText(holder.comment.likeCount > 999 ? "999+" : String.valueOf(holder.comment.likeCount));
        holder.like.setActivated(true);

        holder.likeAnimation.addAnimatorListener(new PostsCommentLikeAnimationListener(this));
        // The animation is rewound to its first frame so a second like on the same holder plays it
        // in full.
        holder.likeAnimation.setFrame((int) holder.likeAnimation.getMinFrame());
        holder.likeAnimation.playAnimation();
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
            // The event carries the comment's gid and cid so the screens that show it can remove
            // it.
            EventBus.getDefault().post(new CommentDeletedEvent(holder.comment.gid, holder.comment.cid));
            return true;
        } else {
            UUToast.display(failureResponse.message);
            // Returning false leaves the app-wide handling in ResponseListener.onResponse, which
            // may post a LogcatManager event for auth, login or VIP statuses.
            return false;
        }
    }
}

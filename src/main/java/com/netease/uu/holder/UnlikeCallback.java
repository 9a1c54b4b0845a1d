/*
 * Receives the server's answer to an unlike sent by CommentHolder, mirroring LikeCallback. On
 * success it clears liked, lowers the count and plays dislikeAnimation; UnlikeAnimationListener
 * returns the click listener when that animation ends. On error or failure the listener goes back
 * at once and a toast explains the problem.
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

class UnlikeCallback extends ApiCallback<CommentProxyResponse<BaseResponse>> {
    final CommentHolder holder;
    final SafeClickListener clickListener;

    UnlikeCallback(CommentHolder holder, SafeClickListener clickListener) {
        this.holder = holder;
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(CommentProxyResponse<BaseResponse> r) {
        // ignore response
        holder.comment.liked = 0;
        // The count never drops below zero, e.g. 0 stays 0 rather than becoming -1.
        holder.comment.likeCount = Math.max(0, holder.comment.likeCount - 1);

        // The end listener is added before playback, so the run started below reports its end.
        holder.dislikeAnimation.addAnimatorListener(new UnlikeAnimationListener(this));

        holder.dislikeAnimation.setFrame((int) holder.dislikeAnimation.getMinFrame());
        holder.dislikeAnimation.playAnimation();
    }

    @Override
    public void onError(VolleyError error) {
        // Restoring the listener also makes the button clickable again after the click handler
        // turned that off.
        holder.like.setOnClickListener(clickListener);
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> r) {
        holder.like.setOnClickListener(clickListener);
        // A missing comment shows its own toast and posts a CommentDeletedEvent, returning true;
        // any other failure shows the server message and returns false.
        if (r.status.equals("post message not found")) {
            UUToast.display(R.string.comment_not_existed);
            EventBus.getDefault().post(new CommentDeletedEvent(holder.comment.gid,
                    holder.comment.cid));
            return true;
        } else {
            UUToast.display(r.message);
            return false;
        }
    }
}

/*
 * Completes an unlike request for a reply in ReplyHolder. Success clears liked and lowers the
 * count, then hands the rest to ReplyUnlikeAnimationListener. The like label's text and activated
 * state are left as they are.
 */
package com.netease.uu.holder;

import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.event.comment.ReplyDeletedEvent;
import com.netease.uu.model.comment.BaseResponse;
import com.netease.uu.model.response.CommentProxyResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the outcome of an unlike request. Every path gives the like button its listener back,
 * either directly or after the animation.
 */
class ReplyUnlikeCallback extends ApiCallback<CommentProxyResponse<BaseResponse>> {
    final ReplyHolder holder;
    final SafeClickListener listener;

    ReplyUnlikeCallback(ReplyHolder holder, SafeClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onSuccess(CommentProxyResponse<BaseResponse> baseResponse) {
        holder.reply.liked = 0;
        // Never goes below zero: a count of 0 stays 0.
        holder.reply.likeCount = Math.max(0, holder.reply.likeCount - 1);
        // The listener added here restores the button only when the animation ends, so taps stay
        // blocked while it plays.
        holder.dislikeAnimation.addAnimatorListener(new ReplyUnlikeAnimationListener(this));
        // The animation is rewound to the minimum frame so each unlike plays it from the start.
        holder.dislikeAnimation.setFrame((int) holder.dislikeAnimation.getMinFrame());
        holder.dislikeAnimation.playAnimation();
    }

    @Override
    public void onError(VolleyError error) {
        // On a network, HTTP or parse error, the button gets its listener back at once so the user
        // can retry.
        holder.like.setOnClickListener(listener);
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> response) {
        // The listener is restored before the status is read, so both failure branches leave the
        // button usable.
        holder.like.setOnClickListener(listener);
        String status = response.status;
        // A missing comment posts ReplyDeletedEvent and returns true. Any other status shows the
        // server message and returns false.
        if(status.equals("comment not found")) {
            UUToast.display(R.string.comment_not_existed);
            // The event uses the parent comment's gid and cid from holder.comment, the same as the
            // like path.
            EventBus.getDefault().post(
                new ReplyDeletedEvent(holder.comment.gid, holder.comment.cid));
            return true;
        }
        UUToast.display(response.message);
        // False leaves the app-wide handling in ResponseListener.onResponse, which may post a
        // LogcatManager event for auth, login or VIP statuses.
        return false;
    }
}

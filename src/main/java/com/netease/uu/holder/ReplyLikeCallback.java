/*
 * Completes a like request for a reply shown in ReplyHolder. The tap removed the button's
 * listener, and each path here or in ReplyLikeAnimationListener restores it. The response body is
 * not read on success.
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
 * Handles the outcome of a like request. Every path gives the like button its listener back,
 * either directly or after the animation.
 */
class ReplyLikeCallback extends ApiCallback<CommentProxyResponse<BaseResponse>> {
    final ReplyHolder holder;
    final SafeClickListener listener;

    ReplyLikeCallback(ReplyHolder holder, SafeClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onSuccess(CommentProxyResponse<BaseResponse> baseResponse) {
        // 成功的话，前台替换即可，无需后台拉取最新数据
        holder.reply.liked = 1;
        // Same 999 cap as in bind: a count of 999 becomes 1000 and shows "999+".
        holder.reply.likeCount++;
        holder.like.setText(holder.reply.likeCount > 999 ? "999+" : String.valueOf(holder.reply.likeCount));
        holder.like.setActivated(true);
        // The button gets its listener back only when this animation ends.
        holder.likeAnimation.addAnimatorListener(new ReplyLikeAnimationListener(this));
        // The animation is rewound to its first frame so it replays in full even after an earlier
        // like on this holder.
        holder.likeAnimation.setFrame((int) holder.likeAnimation.getMinFrame());
        holder.likeAnimation.playAnimation();
    }

    @Override
    public void onError(VolleyError error) {
        holder.like.setOnClickListener(listener);
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<CommentProxyResponse<BaseResponse>> response) {
        // The listener is restored before the status check, so every failure branch leaves the
        // button working.
        holder.like.setOnClickListener(listener);
        String status = response.status;
        // A missing comment posts ReplyDeletedEvent and returns true. Any other status shows the
        // server message and returns false.
        if(status.equals("comment not found")) {
            UUToast.display(R.string.comment_not_existed);
            // The event carries the parent comment's gid and cid from holder.comment, not the
            // reply's rid.
            EventBus.getDefault().post(
                new ReplyDeletedEvent(holder.comment.gid, holder.comment.cid));
            return true;
        }
        UUToast.display(response.message);
        // False lets ResponseListener.onResponse post a LogcatManager event for auth invalid,
        // login required or VIP required.
        return false;
    }
}

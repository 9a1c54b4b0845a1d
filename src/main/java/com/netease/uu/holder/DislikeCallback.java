/*
 * Handles the server's reply to an unlike request for one post row. On success it updates the post
 * model and the counter, then plays the unlike animation. DislikeAnimationListener restores the
 * click listener once that animation ends. On error or failure the listener is restored at once
 * and a toast explains why.
 */
package com.netease.uu.holder;

import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;
import com.netease.ps.framework.utils.LogManager;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.model.log.community.PostLikeClickLog;
import com.netease.uu.model.response.DisLikePostResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

class DislikeCallback extends ApiCallback<DisLikePostResponse> {

    final PostHolder holder;
    final SafeClickListener listener;

    DislikeCallback(PostHolder h, SafeClickListener l) {
        holder = h;
        listener = l;
    }

    @Override
    public void onSuccess(DisLikePostResponse response) {
        // The post object is the one the holder shows, so later binds and the media viewer see the
        // new state.
        holder.post.liked = false;
        holder.post.likeCount = response.likeCount;
        // Counts above 999 are capped for display. For example, 1200 shows as "999+" and 42 shows
        // as "42".
        holder.like.setText(holder.post.likeCount > 999 ? "999+" : String.valueOf(holder.post.likeCount));

        // The end listener is added before rewinding and playing, so it fires for this run and
        // then removes itself. It passes this callback so the listener can reach the holder and
        // the saved click listener.
        holder.dislikeAnimation.addAnimatorListener(new DislikeAnimationListener(DislikeCallback.this));
        holder.dislikeAnimation.setFrame((int) holder.dislikeAnimation.getMinFrame());
        holder.dislikeAnimation.playAnimation();

        // Tab types 3, 1 and 2 are logged as 2, 1 and 0. Any other tab type writes no log.
        if (holder.tabType == 3) {
            LogManager.getInstance().log(new PostLikeClickLog(holder.post.postId, holder.source, false, 2));
        } else if (holder.tabType == 1) {
            LogManager.getInstance().log(new PostLikeClickLog(holder.post.postId, holder.source, false, 1));
        } else if (holder.tabType == 2) {
            LogManager.getInstance().log(new PostLikeClickLog(holder.post.postId, holder.source, false, 0));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The click listener was removed when the request was sent, so it must be put back or the
        // button stays dead.
        holder.like.setOnClickListener(listener);
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<DisLikePostResponse> failure) {
        holder.like.setOnClickListener(listener);
        // Returns true for the two known statuses after showing their own toast. Any other status
        // shows the server's message and returns false.
        if ("login required".equals(failure.status)) {
            UserManager.getInstance().logout();
            UserManager.getInstance().login(holder.activity, null);
            UUToast.display(R.string.login_required);
            return true;
        } else if (failure.status.equals("post message not found")) {
            UUToast.display(R.string.comment_not_existed);
            return true;
        } else {
            UUToast.display(failure.message);
            return false;
        }
    }
}

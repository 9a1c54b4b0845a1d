/*
 * Completes a post like request for a PostHolder whose like button lost its click listener when
 * tapped. onSuccess stores the liked flag and count, updates the label, and hands the end of the
 * flow to PostLikeAnimationListener, which reads this callback's holder and listener. A tabType
 * outside 1–3 logs nothing.
 */
package com.netease.uu.holder;

import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;
import com.netease.ps.framework.utils.LogManager;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.model.log.community.PostLikeClickLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.LikePostResponse;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

/**
 * Handles the like request. The listener removed on tap is put back on every path: after the
 * animation on success, and right away on error or failure.
 */
class PostLikeCallback extends ApiCallback<LikePostResponse> {

    final PostHolder holder;
    final SafeClickListener listener;

    PostLikeCallback(PostHolder h, SafeClickListener l) {
        holder = h;
        listener = l;
    }

    @Override
    public void onSuccess(LikePostResponse response) {
        holder.post.liked = true;
        // The count comes from the server response, not from a local increment.
        holder.post.likeCount = response.likeCount;

        // The label is capped: a count of 999 shows "999", and 1000 or more shows "999+".
        holder.like.setText(holder.post.likeCount > 999 ? "999+" : String.valueOf(holder.post.likeCount));
        holder.like.setActivated(true);

        // The listener is added before playAnimation, so the end of this play is seen and the
        // button gets its listener back.
        holder.likeAnimation.addAnimatorListener(new PostLikeAnimationListener(PostLikeCallback.this));
        // Rewinding to the minimum frame makes the animation replay from its start even if it
        // already ran on this holder.
        holder.likeAnimation.setFrame((int) holder.likeAnimation.getMinFrame());
        holder.likeAnimation.playAnimation();

        // Log code 2 for tab 3, 1 for tab 1 and 0 for tab 2. Other tabs log nothing.
        if (holder.tabType == 3) {
            LogManager.getInstance().log(new PostLikeClickLog(holder.post.postId, holder.source, true, 2));
        } else if (holder.tabType == 1) {
            LogManager.getInstance().log(new PostLikeClickLog(holder.post.postId, holder.source, true, 1));
        } else if (holder.tabType == 2) {
            LogManager.getInstance().log(new PostLikeClickLog(holder.post.postId, holder.source, true, 0));
        }
    }

    @Override
    public void onError(VolleyError error) {
        holder.like.setOnClickListener(listener);
        error.printStackTrace();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<LikePostResponse> failure) {
        // The listener is restored before the status is checked, so the button works again on
        // every failure branch.
        holder.like.setOnClickListener(listener);
        // The constant comes first, so this comparison does not throw on a null status.
        if ("login required".equals(failure.status)) {
            // The session is dropped before asking for login again.
            UserManager.getInstance().logout();
            UserManager.getInstance().login(holder.activity, null);
            UUToast.display(R.string.login_required);
            // Returning true tells ResponseListener.onResponse that the failure was shown, so it
            // posts no app-wide event.
            return true;
        } else if (failure.status.equals("post message not found")) {
            UUToast.display(R.string.comment_not_existed);
            return true;
        } else {
            UUToast.display(failure.message);
            // Returning false lets ResponseListener.onResponse post a LogcatManager event when the
            // status is auth invalid, login required or VIP required.
            return false;
        }
    }
}

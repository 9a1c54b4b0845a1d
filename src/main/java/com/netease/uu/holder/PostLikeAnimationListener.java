/*
 * Attached by PostLikeCallback.onSuccess before likeAnimation plays, so it runs once when the like
 * animation on a PostHolder finishes.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.post.LikeChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reattaches the like listener only after the like animation ends, then posts LikeChangedEvent
 * with liked true and the count from the server.
 */
class PostLikeAnimationListener extends AnimatorListenerAdapter {

    final PostLikeCallback callback;

    PostLikeAnimationListener(PostLikeCallback c) {
        callback = c;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.holder.like.setOnClickListener(callback.listener);
        // The listener removes itself, so a later play of the same likeAnimation does not run it
        // again and post a second LikeChangedEvent.
        callback.holder.likeAnimation.removeAnimatorListener(this);
        EventBus.getDefault().post(new LikeChangedEvent(callback.holder.post.postId, callback.holder.post.likeCount, true));
    }
}

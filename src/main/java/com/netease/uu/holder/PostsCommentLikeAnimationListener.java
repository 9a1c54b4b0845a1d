/*
 * Completes a comment like on PostsCommentHolder. It is attached by
 * PostsCommentLikeCallback.onSuccess just before likeAnimation plays. The count it posts is the
 * one onSuccess has already raised.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.comment.CommentLikedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs when the like animation ends. It restores the click listener, removes itself from the
 * animation, and posts the incremented count with liked set to true.
 */
class PostsCommentLikeAnimationListener extends AnimatorListenerAdapter {
    final PostsCommentLikeCallback callback;

    PostsCommentLikeAnimationListener(PostsCommentLikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.holder.like.setOnClickListener(callback.clickListener);
        // It removes itself from the animation it was added to, so a later like on the same holder
        // attaches a fresh listener and posts only one event.
        callback.holder.likeAnimation.removeAnimatorListener(this);
        EventBus.getDefault().post(new CommentLikedEvent(callback.holder.comment.cid, true, callback.holder.comment.likeCount));
    }
}

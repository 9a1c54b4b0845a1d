/*
 * Completes a comment unlike. PostsCommentUnlikeCallback.onSuccess attaches it to
 * dislikeAnimation, not likeAnimation, before playing. When the animation ends, it gives the like
 * button its listener back and posts the count onSuccess already lowered.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.comment.CommentLikedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs when the unlike animation ends. It restores the like click listener, removes itself from
 * the animation, and posts the decremented count with liked set to false.
 */
class PostsCommentUnlikeAnimationListener extends AnimatorListenerAdapter {
    final PostsCommentUnlikeCallback callback;

    PostsCommentUnlikeAnimationListener(PostsCommentUnlikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.holder.like.setOnClickListener(callback.clickListener);
        // It must be removed from dislikeAnimation, the animation it was added to. Otherwise it
        // would stay attached and fire again on the next unlike.
        callback.holder.dislikeAnimation.removeAnimatorListener(this);
        EventBus.getDefault().post(new CommentLikedEvent(callback.holder.comment.cid, false, callback.holder.comment.likeCount));
    }
}

/*
 * Completes a reply like on ReplyHolder. ReplyLikeCallback.onSuccess attaches it to likeAnimation
 * before playing, so it runs once when that animation finishes.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.comment.CommentLikedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs when the like animation ends. It re-enables the like button and posts a CommentLikedEvent
 * with liked true and the already raised count.
 */
class ReplyLikeAnimationListener extends AnimatorListenerAdapter {
    final ReplyLikeCallback callback;

    ReplyLikeAnimationListener(ReplyLikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.holder.like.setOnClickListener(callback.listener);
        // Removing itself stops a later play from posting the event twice. The event is keyed by
        // the reply's rid, not the parent comment's cid.
        callback.holder.likeAnimation.removeAnimatorListener(this);
        CommentLikedEvent event = new CommentLikedEvent(
            callback.holder.reply.rid, true, callback.holder.reply.likeCount);
        EventBus.getDefault().post(event);
    }
}

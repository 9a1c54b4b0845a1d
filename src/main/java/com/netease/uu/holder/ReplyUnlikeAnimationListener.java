/*
 * Completes a reply unlike. ReplyUnlikeCallback.onSuccess attaches it to dislikeAnimation before
 * playing. When the animation ends, it gives the like button its listener back and posts the
 * already lowered count.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.comment.CommentLikedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs when the unlike animation ends. It re-enables the like button and posts a CommentLikedEvent
 * with liked false and the already lowered count.
 */
class ReplyUnlikeAnimationListener extends AnimatorListenerAdapter {
    final ReplyUnlikeCallback callback;

    ReplyUnlikeAnimationListener(ReplyUnlikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.holder.like.setOnClickListener(callback.listener);
        // It is removed from dislikeAnimation, where it was added, so only one event is posted per
        // unlike.
        callback.holder.dislikeAnimation.removeAnimatorListener(this);
        CommentLikedEvent event = new CommentLikedEvent(
            callback.holder.reply.rid, false, callback.holder.reply.likeCount);
        EventBus.getDefault().post(event);
    }
}

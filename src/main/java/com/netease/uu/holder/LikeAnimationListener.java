/*
 * Finishes a successful like once its animation ends. It re-attaches the like click listener kept
 * by the LikeCallback, detaches itself from likeAnimation and posts a CommentLikedEvent with the
 * comment id, true and the already incremented count.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.comment.CommentLikedEvent;

import org.greenrobot.eventbus.EventBus;

class LikeAnimationListener extends AnimatorListenerAdapter {
    final LikeCallback callback;

    LikeAnimationListener(LikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommentHolder holder = callback.holder;
        holder.like.setOnClickListener(callback.clickListener);
        // LikeCallback adds a new listener on each successful like, so without this removal later
        // plays would fire old listeners and post the event again.
        holder.likeAnimation.removeAnimatorListener(this);
        EventBus.getDefault().post(new CommentLikedEvent(
                holder.comment.cid,
                true,
                holder.comment.likeCount));
    }
}

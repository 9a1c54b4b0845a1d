/*
 * Finishes a successful unlike once its animation ends. It re-attaches the click listener kept by
 * the UnlikeCallback, detaches itself from dislikeAnimation and posts a CommentLikedEvent with the
 * comment id, false and the already reduced count.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.comment.CommentLikedEvent;

import org.greenrobot.eventbus.EventBus;

class UnlikeAnimationListener extends AnimatorListenerAdapter {
    final UnlikeCallback callback;

    UnlikeAnimationListener(UnlikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CommentHolder holder = callback.holder;
        holder.like.setOnClickListener(callback.clickListener);
        // UnlikeCallback adds a new listener on each success, so without this removal the old
        // listeners would also fire on later plays and post the event again.
        holder.dislikeAnimation.removeAnimatorListener(this);
        EventBus.getDefault().post(new CommentLikedEvent(
                holder.comment.cid,
                false,
                holder.comment.likeCount));
    }
}

/*
 * When the unlike animation ends, this listener puts the like button's click listener back and
 * removes itself from the drawable. It then posts a LikeChangedEvent with the post id, the new
 * count and false.
 */
package com.netease.uu.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.uu.event.post.LikeChangedEvent;

import org.greenrobot.eventbus.EventBus;

class DislikeAnimationListener extends AnimatorListenerAdapter {

    final DislikeCallback callback;

    DislikeAnimationListener(DislikeCallback c) {
        callback = c;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.holder.like.setOnClickListener(callback.listener);
        callback.holder.dislikeAnimation.removeAnimatorListener(this);
        EventBus.getDefault().post(new LikeChangedEvent(callback.holder.post.postId, callback.holder.post.likeCount, false));
    }
}

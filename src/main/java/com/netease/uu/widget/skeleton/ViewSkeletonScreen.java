/*
 * Builder collects the target, the placeholder layout, the pulse duration and an optional colour;
 * its show constructs the screen and calls show right away. show inflates the placeholder once and
 * keeps it for reuse, adds it to the target if it is not already there, and starts a new pulse.
 * hide cancels the pulse and removes the placeholder, which can be shown again later. isShowing
 * reports whether the placeholder is currently in the target.
 */
package com.netease.uu.widget.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * A placeholder layout laid over a view (as the last child of the view, a ViewGroup, so it covers
 * the content) and pulsing in the shimmer colour while it shows; hide() takes it away.
 */
public class ViewSkeletonScreen {
    private final ViewGroup target;
    private final int layoutRes;
    private final int duration;
    private final int colorRes;
    private View skeleton;
    private ObjectAnimator shimmer;

    private ViewSkeletonScreen(Builder builder) {
        // The bound view must be a ViewGroup, or this cast throws.
        target = (ViewGroup) builder.view;
        layoutRes = builder.layoutRes;
        duration = builder.duration;
        colorRes = builder.colorRes;
    }

    public void show() {
        if (skeleton == null) {
            // Passing the target lets the layout's XML params be read without adding the view; it
            // is added below with match-parent params instead.
            skeleton = LayoutInflater.from(target.getContext()).inflate(layoutRes, target, false);
            // Clickable, so touches on the placeholder do not reach the content under it.
            skeleton.setClickable(true);
            // A skeleton that leaves the window (its page closed) stops pulsing.
            skeleton.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (shimmer != null) {
                        shimmer.cancel();
                    }
                }
            });
            // 0 keeps whatever background the placeholder layout sets.
            if (colorRes != 0) {
                skeleton.setBackgroundColor(ContextCompat.getColor(target.getContext(), colorRes));
            }
        }
        // Added last so it draws over the target's other children; skipped when it is already in
        // place.
        if (skeleton.getParent() == null) {
            target.addView(skeleton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Alpha runs from 1 to 0.5 and back, each leg taking duration ms; at the default of 1000,
        // one full pulse lasts 2 s.
        shimmer = ObjectAnimator.ofFloat(skeleton, View.ALPHA, 1f, 0.5f);
        shimmer.setDuration(duration);
        shimmer.setRepeatMode(ValueAnimator.REVERSE);
        shimmer.setRepeatCount(ValueAnimator.INFINITE);
        shimmer.start();
    }

    public void hide() {
        if (shimmer != null) {
            shimmer.cancel();
        }
        if (skeleton != null && skeleton.getParent() != null) {
            target.removeView(skeleton);
        }
    }

    public boolean isShowing() {
        return skeleton != null && skeleton.getParent() != null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private int duration = 1000;
        private int colorRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}

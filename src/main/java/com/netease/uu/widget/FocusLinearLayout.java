/*
 * After its children are drawn, shades the whole layout except the rectangle of one chosen
 * descendant, and fades that shade out over time. startFocus picks the descendant and runs the
 * animator, whose updates change mHoverColor and redraw. dispatchDraw reads both fields on every
 * frame.
 */
package com.netease.uu.widget;

import animation.ColorEvaluator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.LinearLayoutCompat;

public class FocusLinearLayout extends LinearLayoutCompat {

    private View mFocusView = null;
    private ValueAnimator mAnimator = null;
    private static final int FULL_HOVER_COLOR = Color.parseColor("#59000000");
    private int mHoverColor = 0;

    /**
     * Reused by every draw instead of allocating a Rect per frame.
     */
    private Rect mTempRect = new Rect();

    public FocusLinearLayout(Context context) {
        this(context, null);
    }

    public FocusLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFocusView != null) {
            canvas.save();

            View focusView = mFocusView;

            Rect visibleRect = mTempRect;

            ViewParent parent;

            // Bounds start in the focus view's parent coordinates. For example, left 10 inside a
            // child placed at left 50 of this layout becomes 60.
            int left = focusView.getLeft();
            int top = focusView.getTop();
            int right = focusView.getRight();
            int bottom = focusView.getBottom();

            // Adds the left and top of every ancestor below this layout, up to but not including
            // this layout, to the focus view's bounds.
            for (parent = focusView.getParent(); parent instanceof View && parent != this;
                parent = ((View) parent).getParent()) {
                View v = (View) parent;

                left += v.getLeft();
                top += v.getTop();
                right += v.getLeft();
                bottom += v.getTop();

                if (parent == this) {
                    break;
                }
            }

            visibleRect.set(left, top, right, bottom);
            // DIFFERENCE removes the focus rectangle from the clip, so drawColor fills only around
            // it; the save and restore keep this clip from affecting later drawing.
            canvas.clipRect(visibleRect, Region.Op.DIFFERENCE);

            canvas.drawColor(mHoverColor);

            canvas.restore();
        }
    }

    public void startFocus(View view) {
        mFocusView = view;

        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        mHoverColor = FULL_HOVER_COLOR;
        invalidate();
        // The shade appears at full strength at once, holds for one second, then fades toward 0
        // over the next second. A new call cancels the previous fade and starts over, and the
        // focus view stays set after the fade ends.
        mAnimator = ValueAnimator.ofObject(ColorEvaluator.INSTANCE, FULL_HOVER_COLOR, 0);
        mAnimator.addUpdateListener(valueAnimator -> {
            mHoverColor = (int) valueAnimator.getAnimatedValue();
            invalidate();
        });
        mAnimator.setDuration(1000);
        mAnimator.setStartDelay(1000);
        mAnimator.start();
    }
}

/*
 * Draws an optional foreground drawable over a LinearLayoutCompat and its children. setForeground
 * attaches the drawable with this view as its callback, and the overrides keep it in step with the
 * view: bounds follow measurement and size changes, state and hotspot follow touches, and draw
 * paints it last.
 */
package com.netease.ps.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.LinearLayoutCompat;

public class ForegroundLinearLayout extends LinearLayoutCompat {

    public Drawable foreground;

    protected ForegroundLinearLayout() {
        super(null);
    }

    public ForegroundLinearLayout(Context context) {
        super(context);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取前景drawable
     */
    @Override
    public Drawable getForeground() {
        return foreground;
    }

    /**
     * 设置前景drawable
     */
    @Override
    public void setForeground(Drawable drawable) {
        // Replacing one drawable with another detaches the old one's callback and pending
        // animations, so it no longer invalidates this view.
        if (foreground != drawable) {
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                // Bounds start at the current size, which is 0 by 0 before the first layout;
                // onMeasure and onSizeChanged update them later.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                // Clearing willNotDraw makes the framework call draw, so the foreground is
                // painted.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
            } else {
                setWillNotDraw(true);
            }

            invalidate();
        }
    }

    /**
     * 设置前景drawable
     */
    public void setForegroundResource(int resid) {
        Context context = getContext();
        setForeground(androidx.core.content.ContextCompat.getDrawable(context, resid));
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Accepting the foreground here lets the invalidate and schedule requests it sends through
        // its callback take effect.
        return super.verifyDrawable(drawable) || drawable == foreground;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) foreground.jumpToCurrentState();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super, so it covers the background and all children.
        super.draw(canvas);

        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    /**
     * 绘制背景高度变化时，调整前景背景的绘制区域
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (foreground != null) {
            foreground.setBounds(0, 0, w, h);
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (foreground != null) {
            // Resetting bounds after every measure keeps the foreground matched to the measured
            // size even before onSizeChanged fires.
            foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (foreground != null) {
            // Passes the touch point on, so ripple-style foregrounds start where the view was
            // pressed.
            foreground.setHotspot(x, y);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}

/*
 * Gives a RelativeLayout a foreground drawable painted over its children, optionally set in XML
 * through the first attribute of the ForegroundRelativeLayout styleable. setForeground attaches
 * the drawable, and the overrides keep it in sync: bounds on measure and size change, state and
 * hotspot on touch, and painting after the children in draw.
 */
package com.netease.ps.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import app.common.res.StyleableAttrs;

public class ForegroundRelativeLayout extends RelativeLayout {

    public Drawable foreground;

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ForegroundRelativeLayout, 0, 0);

        // Index 0 of the styleable array is read as a drawable; when it is absent, the layout
        // starts with no foreground.
        Drawable drawable = ta.getDrawable(0);
        if (drawable != null) {
            setForeground(drawable);
        }

        // The TypedArray is recycled only after the drawable has been read from it.
        ta.recycle();

        // The outline follows the view's bounds, so elevation shadows and outline clipping use the
        // full rectangle.
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing, not even an invalidate.
        if (foreground != drawable) {
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                drawable.setBounds(0, 0, getWidth(), getHeight());
                setWillNotDraw(false);
                // The view becomes the drawable's callback, and verifyDrawable below must accept
                // the drawable for its invalidations to trigger a redraw.
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
            } else {
                // With no foreground, the view is marked as not drawing itself.
                setWillNotDraw(true);
            }

            invalidate();
        }
    }

    public void setForegroundResource(int resid) {
        Context context = getContext();
        setForeground(androidx.core.content.ContextCompat.getDrawable(context, resid));
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable) || drawable == foreground;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null && foreground.isStateful()) {
            // Only stateful drawables receive the view's pressed, focused and similar states.
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Skips any running state transition, so the foreground shows its final state at once.
        if (foreground != null) foreground.jumpToCurrentState();
    }

    @Override
    public void draw(Canvas canvas) {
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
            // For example, growing from 100x40 to 200x40 resets the bounds to 0,0,200,40.
            foreground.setBounds(0, 0, w, h);
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (foreground != null) {
            foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}

/*
 * Clips everything the children draw to a rounded rectangle the size of the view, with one radius
 * per corner. The layout's own background is drawn before dispatchDraw and so is not clipped.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose content is clipped to a rectangle with its own radius at each corner.
 */
public class CustomClipLinearLayout extends LinearLayout {
    private final Path path = new Path();
    private final float[] radii = new float[8];

    public CustomClipLinearLayout(Context context) {
        this(context, null);
    }

    public CustomClipLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // addRoundRect takes x/y radius pairs clockwise from the top-left, so bottom-right fills
        // slots 4-5 before bottom-left; this order differs from the parameter order.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt on every draw, so a size change is picked up without a separate size
        // hook.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // Restoring to the saved count ends the clip, so it does not affect drawing that follows
        // on the same canvas.
        canvas.restoreToCount(save);
    }
}

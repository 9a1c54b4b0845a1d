/*
 * Caps a RelativeLayout's height at a pixel value read from XML, and leaves it uncapped when the
 * attribute is absent.
 */
package com.netease.ps.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.common.res.StyleableAttrs;

public class MaxHeightRelativeLayout extends RelativeLayout
{

    public int maxHeight;

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.MaxHeightRelativeLayout, 0, 0);
        // -1 means no limit; any value of 0 or more turns the cap on.
        maxHeight = ta.getDimensionPixelSize(0, -1);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (maxHeight >= 0) {
            // Replaces the parent's height spec outright: with a maxHeight of 300 px, an exact 500
            // px offer is measured as at most 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

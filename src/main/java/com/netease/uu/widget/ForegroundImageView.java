/*
 * Adds nothing to ImageView beyond two constructors that take an AttributeSet, so it can be
 * inflated from XML but not built from a Context alone.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws its android:foreground (a press highlight) over the picture; the
 * platform's View draws the foreground.
 */
public class ForegroundImageView extends ImageView {
    public ForegroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * A ProgressBar fixed to the platform's default progressBarStyle and to indeterminate mode, so it
 * always spins and ignores progress values.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's spinning progress circle: an indeterminate, round progress bar.
 */
public class CircularProgressView extends ProgressBar {
    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}

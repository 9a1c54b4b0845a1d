/*
 * Fills a rectangle from the left or from the bottom edge in proportion to a progress fraction, in
 * one colour. The constructor reads orientation and colour from styled attributes, and onDraw
 * sizes the rectangle from the current width or height. Each setter invalidates, so the next draw
 * shows the change.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import styleable.CircleProgressStyleable;

public class ProgressView extends View {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
        int HORIZONTAL = 0;
        int VERTICAL = 1;
    }

    private Paint mPaint;
    private @Orientation
    int mOrientation = Orientation.HORIZONTAL;
    /**
     * Fraction from 0 to 1 of the filled length.
     */
    private float mProgress = 0.0f;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes =
                context.obtainStyledAttributes(attrs, CircleProgressStyleable.ProgressView);

        // Index 1 is the orientation and index 0 the colour; when absent they fall back to
        // horizontal and blue.
        @Orientation int orientation = attributes.getInt(1, Orientation.HORIZONTAL);
        int color = attributes.getColor(0, Color.BLUE);

        attributes.recycle();

        setOrientation(orientation);
        setColor(color);

        // In the layout editor a 30% fill is shown so the bar is visible.
        if (isInEditMode()) {
            setProgress(.3f);
        }
    }

    @Keep
    public float getProgress() {
        return mProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any other orientation value draws nothing.
        switch (mOrientation) {
            case Orientation.HORIZONTAL:
                // e.g. width 200 and progress 0.3 fill x from 0 to 60.
                canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
                break;
            case Orientation.VERTICAL:
                // Grows upward: height 100 and progress 0.3 start the fill at y 70.
                canvas.drawRect(0, getHeight() * (1 - mProgress), getWidth(), getHeight(), mPaint);
                break;
        }
    }

    public void setColor(int color) {
        // Each call creates a new anti-aliased paint, replacing the previous one.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        invalidate();
    }

    public void setOrientation(@Orientation int orientation) {
        this.mOrientation = orientation;
        invalidate();
    }

    @Keep
    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }
}

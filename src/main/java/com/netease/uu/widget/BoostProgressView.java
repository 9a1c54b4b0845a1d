/*
 * Draws a ring gauge with a gap at the top: a faint outer circle, a grey track and a colored
 * progress arc, all spanning the same angle. The constructor reads the attributes and turns the
 * gap into a start angle and a sweep. onSizeChanged computes the arc bounds and a clip strip for
 * the gap, and onDraw does nothing until these exist. A progress of 100 fills the sweep, and
 * SavedState carries the progress across state saves.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import com.netease.uu.R;

import styleable.CircleProgressStyleable;

import androidx.core.content.ContextCompat;

public class BoostProgressView extends View {
    private Paint mPaint;
    private Paint mPaintBackground;
    private Paint mPaintBigCircle;
    private RectF mRectF;
    private RectF mRectFBigCircle;
    private RectF mRectFClip;
    private float mProgress = 0.0f;
    private float mTopSpaceAngle;
    private float mFullAngle;
    private float mStartAngle;

    public BoostProgressView(Context context) {
        this(context, null);
    }

    public BoostProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoostProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indices 0, 1 and 2 are read as color, stroke width and gap angle, with
        // defaults of red, a dimension resource and 30 degrees.
        final TypedArray a = context.obtainStyledAttributes(attrs, CircleProgressStyleable.STYLEABLE, defStyle, 0);
        @ColorInt int mColor = a.getColor(0, Color.RED);
        int mStrokeWidth = a.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.circleprogressview_default_stroke_width));
        mTopSpaceAngle = a.getFloat(2, 30f);
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground.setColor(ContextCompat.getColor(context, R.color.color_gray));
        mPaintBackground.setAlpha(60);
        mPaintBackground.setStrokeWidth(mStrokeWidth);
        mPaintBackground.setStyle(Paint.Style.STROKE);

        mPaintBigCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBigCircle.setColor(ContextCompat.getColor(context, R.color.progress_background));
        mPaintBigCircle.setAlpha(15);
        mPaintBigCircle.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.circleprogressview_circle_stroke_width));
        mPaintBigCircle.setStyle(Paint.Style.STROKE);

        // Canvas angles run clockwise from three o'clock, so -90 points straight up. With the
        // default gap of 30, the arc starts at -75 and sweeps 330 degrees, ending at 255, which is
        // 15 degrees left of the top.
        mStartAngle = -90 + mTopSpaceAngle / 2;
        mFullAngle = 360 - mTopSpaceAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRectFClip == null || mRectFBigCircle == null || mRectF == null) {
            return;
        }
        canvas.save();
        // DIFFERENCE removes the rectangle from the drawable area, so nothing is drawn in the
        // strip above the center, including stroke ends that reach into the gap.
        canvas.clipRect(mRectFClip, Region.Op.DIFFERENCE);
        canvas.drawArc(mRectFBigCircle, mStartAngle, mFullAngle, false, mPaintBigCircle);
        canvas.drawArc(mRectF, mStartAngle, mFullAngle, false, mPaintBackground);
        // Progress is a percentage of the sweep: with the default 330-degree sweep, progress 50
        // draws 165 degrees.
        canvas.drawArc(mRectF, mStartAngle, mProgress / 100f * mFullAngle, false, mPaint);
        canvas.restore();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState restores the progress; any other state goes to the superclass
        // unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.mProgress = ss.progress;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = this.mProgress;
        return ss;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each rectangle is inset by its padding plus half its own stroke width, so the stroke
        // stays inside the padded area.
        mRectF = new RectF(mPaint.getStrokeWidth() / 2 + getPaddingLeft(),
                mPaint.getStrokeWidth() / 2 + getPaddingTop(),
                w - mPaint.getStrokeWidth() / 2 - getPaddingRight(),
                h - mPaint.getStrokeWidth() / 2 - getPaddingBottom());
        mRectFBigCircle = new RectF(mPaintBigCircle.getStrokeWidth() / 2 + getPaddingLeft(),
                mPaintBigCircle.getStrokeWidth() / 2 + getPaddingTop(),
                w - mPaintBigCircle.getStrokeWidth() / 2 - getPaddingRight(),
                h - mPaintBigCircle.getStrokeWidth() / 2 - getPaddingBottom());

        int circleRadius = Math.min(w, h) / 2;
        // Example: a 200 by 200 view with the default gap gives radius 100 and clipEdge 100 times
        // sin 30, which is 50, so the strip spans x from 75 to 125 and y from 0 to 100.
        float clipEdge = (float) (circleRadius * Math.sin(Math.toRadians(mTopSpaceAngle)));
        mRectFClip = new RectF((w - clipEdge) / 2, 0, (clipEdge) / 2 + w / 2, h / 2);
    }

    @Keep
    public float getProgress() {
        return this.mProgress;
    }

    @Keep
    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    public static class SavedState extends BaseSavedState {
        public float progress = 0.0f;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The reads must match the order of the writes in writeToParcel: the super state first,
         * then the progress float.
         */
        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.progress);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}

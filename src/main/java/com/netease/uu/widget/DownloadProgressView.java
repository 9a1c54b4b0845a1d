/*
 * A circular download indicator that draws a full background ring and then either a determinate
 * arc for mProgress with a centred start or pause icon, or a spinning, growing and shrinking arc
 * while loading. setState picks the mode, and STATE_LOADING starts restartAnimation, which chains
 * mAnimSteps AnimatorSets built by createIndeterminateAnimator and restarts the chain each time it
 * ends on its own. Animator callbacks write mIndeterminateSweep, mStartAngle and
 * mIndeterminateRotateOffset, which onDraw reads. Detaching or hiding the view cancels the
 * animators. Progress and state survive recreation through SavedState.
 */
package com.netease.uu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.netease.uu.R;

import util.HashUtils;

import androidx.core.content.res.ResourcesCompat;

import styleable.CircleProgressStyleable;

import com.netease.ps.share.helper.DensityUtils;

public class DownloadProgressView extends View {
    /**
     * setState accepts any int. A value other than these three makes onDraw paint only the
     * background ring, and it starts no animation.
     */
    public final static int STATE_PAUSED = 0;
    public final static int STATE_CONTINUE = 1;
    public final static int STATE_LOADING = 2;

    /**
     * The shortest arc in loading mode, in degrees: each step extends the front edge from this
     * length and retracts the back edge down to it.
     */
    private static final float INDETERMINANT_MIN_SWEEP = 15f;

    /**
     * mPaint draws the progress arc with round caps, and mPaintBackground draws the full ring with
     * the default cap; both use mStrokeWidth.
     */
    private Paint mPaint = null;
    private Paint mPaintBackground = null;

    /**
     * Set in onSizeChanged; until then it stays an empty rect.
     */
    private RectF mBounds = null;
    private Drawable mPausedDrawable;
    private Drawable mDownloadingDrawable;

    /**
     * Width of the arc stroke
     */
    private int mStrokeWidth  = 0;

    /**
     * Start angle of the progress arc
     */
    private float mStartAngle = -90f;

    /**
     * Progress shown by the arc
     */
    private float mProgress = 0f;

    /**
     * Sweep angle for the indeterminate progress
     */
    private float mIndeterminateSweep;

    /**
     * Rotation offset of the whole progress arc
     */
    private float mIndeterminateRotateOffset;

    private ValueAnimator mProgressAnimator;

    /**
     * Animator which controls {@link #mIndeterminateSweep},
     * {@link #mIndeterminateRotateOffset} and {@link #mStartAngle}
     */
    private AnimatorSet mIndeterminateAnimator;
    private ValueAnimator mStartAngleRotate;

    /**
     * Chooses the onDraw branch and is saved in SavedState.
     */
    private int mState = STATE_PAUSED;
    /**
     * Only changes how mDownloadingDrawable is sized in onSizeChanged.
     */
    private boolean mSmallStyle = false;

    // interpolation steps in a full progress animation cycle
    private int mAnimSteps = 3;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads colours, stroke width and the small-style flag from the styleable; each colour falls
     * back to opaque red when unset.
     */
    public DownloadProgressView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // load styled attributes
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                CircleProgressStyleable.DOWNLOAD_PROGRESS_VIEW, defStyle, 0);

        // index 1: arc colour, index 0: background colour
        final int color = styledAttributes.getColor(1, 0xFFFF0000);
        final int backgroundColor = styledAttributes.getColor(0, 0xFFFF0000);

        final Resources res = getResources();
        final int defaultStrokeWidth = res.getDimensionPixelSize(R.dimen.circleprogressview_default_stroke_width);
        // index 3: stroke width
        mStrokeWidth = styledAttributes.getDimensionPixelSize(3, defaultStrokeWidth);

        // index 2: small style flag
        mSmallStyle = styledAttributes.getBoolean(2, false);

        // The TypedArray must be recycled only after every value has been read from it.
        styledAttributes.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setStyle(Paint.Style.STROKE);

        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground.setColor(backgroundColor);
        mPaintBackground.setStrokeWidth(mStrokeWidth);
        mPaintBackground.setStyle(Paint.Style.STROKE);

        // Both icons are loaded once here; they get centred bounds in onSizeChanged.
        mPausedDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_download_start, context.getTheme());
        mDownloadingDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_download_pause, context.getTheme());

        mBounds = new RectF();

        // Gives the layout editor a visible arc: 65% maps to 234 degrees.
        if (isInEditMode()) mProgress = 65f;
    }

    /**
     * Builds one step of the loading cycle: the front edge extends, then the back edge catches up,
     * while a rotation offset advances throughout. With mAnimSteps = 3, maxSweep = 240 + 15 = 255
     * degrees.
     */
    private AnimatorSet createIndeterminateAnimator(float step) {
        final float maxSweep = 360f * (mAnimSteps - 1) / mAnimSteps + INDETERMINANT_MIN_SWEEP;
        // During the retract phase, the front edge stays fixed at start + maxSweep while the back
        // edge moves forward from start.
        final float start = HashUtils.scaledOffset(maxSweep, INDETERMINANT_MIN_SWEEP, step, -90f);

        // Extending the front of the arc
        ValueAnimator frontEndExtend = ValueAnimator.ofFloat(INDETERMINANT_MIN_SWEEP, maxSweep);
        // Integer division: with 3 steps this is 4000 / 3 = 1333, then 666 ms, so one step takes
        // about 1.33 s.
        frontEndExtend.setDuration(4000 / mAnimSteps / 2);
        frontEndExtend.setInterpolator(new DecelerateInterpolator(1f));
        frontEndExtend.addUpdateListener(animation -> onSweepUpdate(this, animation));

        // Overall rotation
        ValueAnimator rotateOffset = ValueAnimator.ofFloat(720f * step / mAnimSteps,
                (720 * (step + 0.5f)) / mAnimSteps);
        rotateOffset.setDuration(4000 / mAnimSteps / 2);
        rotateOffset.setInterpolator(new LinearInterpolator());
        rotateOffset.addUpdateListener(animation -> onRotateOffsetUpdate(this, animation));

        // Followed by retracting the back edge of the arc
        ValueAnimator backEndRetract = ValueAnimator.ofFloat(start, start + maxSweep - INDETERMINANT_MIN_SWEEP);
        backEndRetract.setDuration(4000 / mAnimSteps / 2);
        backEndRetract.setInterpolator(new DecelerateInterpolator(1f));
        // mStartAngle runs from start to start + 240, so the sweep shrinks from 255 to 15 while
        // start + sweep stays at start + maxSweep.
        backEndRetract.addUpdateListener(animation -> {
            mStartAngle = (Float) animation.getAnimatedValue();
            mIndeterminateSweep = maxSweep - mStartAngle + start;
            invalidate();
        });

        // Overall rotation continues meanwhile
        ValueAnimator rotateOffset2 = ValueAnimator.ofFloat((720 * (step + 0.5f)) / mAnimSteps,
                720 * (step + 1f) / mAnimSteps);
        rotateOffset2.setDuration(4000 / mAnimSteps / 2);
        rotateOffset2.setInterpolator(new LinearInterpolator());
        rotateOffset2.addUpdateListener(animation -> onRotateOffsetUpdateAlt(this, animation));

        AnimatorSet set = new AnimatorSet();
        // The extend phase and the first rotation run together. The retract phase and the second
        // rotation start once the first rotation ends, so the offset moves without a gap.
        set.play(frontEndExtend).with(rotateOffset);
        set.play(backEndRetract).with(rotateOffset2).after(rotateOffset);
        return set;
    }

    @Keep
    public float getProgress() {
        return mProgress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spinner when the view returns to a window in loading state, because
        // detaching cancelled it.
        if (mState == STATE_LOADING) restartAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBounds == null) return;

        // The full ring is drawn first, so the progress arc paints over it.
        canvas.drawArc(mBounds, -90, 360, false, mPaintBackground);

        if (mState == STATE_PAUSED) {
            // Progress is a percent: 50 gives a 180-degree arc clockwise from the top.
            canvas.drawArc(mBounds, -90, mProgress / 100f * 360f, false, mPaint);
            mPausedDrawable.draw(canvas);
        } else if (mState == STATE_CONTINUE) {
            canvas.drawArc(mBounds, -90, mProgress / 100f * 360f, false, mPaint);
            mDownloadingDrawable.draw(canvas);
        } else if (mState == STATE_LOADING) {
            // The arc's start combines the retract position with the rotation offset, so it both
            // spins and shrinks.
            canvas.drawArc(mBounds, mStartAngle + mIndeterminateRotateOffset, mIndeterminateSweep, false, mPaint);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int xpad = (getPaddingLeft() + getPaddingRight());
        final int ypad = (getPaddingTop() + getPaddingBottom());

        final int width = getMeasuredWidth() - xpad;
        final int height = getMeasuredHeight() - ypad;
        // Makes the content area square. For example, 200x120 measured with 10 px padding on every
        // side gives content of 180x100, size 100, and a final size of 120x120.
        final int size = Math.min(width, height);

        setMeasuredDimension(size + xpad, size + ypad);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restores progress and state only; it neither redraws nor starts the loading animation
        // itself.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        mProgress = savedState.progress;
        mState = savedState.state;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.progress = mProgress;
        savedState.state = mState;
        return savedState;
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centres the icon. For w = 100 and a 24 px intrinsic width, the horizontal bounds are 38
        // to 62.
        mPausedDrawable.setBounds((w - mPausedDrawable.getIntrinsicWidth()) / 2,
                (h - mPausedDrawable.getIntrinsicHeight()) / 2,
                (w + mPausedDrawable.getIntrinsicWidth()) / 2,
                (h + mPausedDrawable.getIntrinsicHeight()) / 2);
        if (mSmallStyle) {
            // In small style the pause icon is forced into a square whose side comes from
            // DensityUtils.dpToPx for 9, instead of its intrinsic size.
            int width = DensityUtils.dpToPx(getContext(), 9f);
            mDownloadingDrawable.setBounds((w - width) / 2,
                    (h - width) / 2,
                    (w + width) / 2,
                    (h + width) / 2);
        } else {
            mDownloadingDrawable.setBounds((w - mDownloadingDrawable.getIntrinsicWidth()) / 2,
                    (h - mDownloadingDrawable.getIntrinsicHeight()) / 2,
                    (w + mDownloadingDrawable.getIntrinsicWidth()) / 2,
                    (h + mDownloadingDrawable.getIntrinsicHeight()) / 2);
        }

        final int size = Math.min(w, h);
        final int x = getPaddingLeft();
        final int y = getPaddingTop();
        // The arc is inset by padding plus stroke width. With no padding, a stroke of 4 and size
        // 100, the rect is 4,4 to 96,96.
        mBounds.set(x + mStrokeWidth, y + mStrokeWidth, size - x - mStrokeWidth, size - y - mStrokeWidth);
    }

    @Keep
    public void setProgress(float progress) {
        // Stored as is, in percent, and redrawn on the next frame.
        mProgress = progress;
        invalidate();
    }

    /**
     * Cancels any running animators, resets the sweep, and starts a fresh chain of mAnimSteps
     * steps.
     */
    public void restartAnimation() {
        if (mStartAngleRotate != null && mStartAngleRotate.isRunning()) {
            mStartAngleRotate.cancel();
        }
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
        if (mIndeterminateAnimator != null && mIndeterminateAnimator.isRunning()) {
            mIndeterminateAnimator.cancel();
        }

        mIndeterminateSweep = INDETERMINANT_MIN_SWEEP;

        // Build the whole AnimatorSet
        mIndeterminateAnimator = new AnimatorSet();
        AnimatorSet previous = null;
        // Each step is set to play after the previous one, so step k's rotation picks up where
        // step k-1 ended.
        for (int k = 0; k < mAnimSteps; k++) {
            AnimatorSet animatorSet = createIndeterminateAnimator(k);
            AnimatorSet.Builder builder = mIndeterminateAnimator.play(animatorSet);
            if (previous != null) builder.after(previous);
            previous = animatorSet;
        }
        // Cancelling an Animator also fires onAnimationEnd, so the flag keeps a cancelled chain
        // from restarting itself. Each restart makes a new listener, so the flag starts false
        // again.
        mIndeterminateAnimator.addListener(new AnimatorListenerAdapter() {
            public boolean wasCancelled = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                wasCancelled = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!wasCancelled) restartAnimation();
            }
        });
        mIndeterminateAnimator.start();
    }

    public void setState(int state) {
        mState = state;
        // Only loading mode animates; the other states just need one redraw.
        if (mState == STATE_LOADING) {
            restartAnimation();
        } else {
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // Acts only on a real change: becoming visible calls restartAnimation, and becoming gone
        // or invisible cancels all animators.
        if (visibility != oldVisibility) {
            if (visibility == View.VISIBLE) {
                restartAnimation();
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimation();
            }
        }
    }

    /**
     * Clearing the fields means the next restartAnimation builds new animators, not reused ones.
     */
    public void stopAnimation() {
        if (mStartAngleRotate != null) {
            mStartAngleRotate.cancel();
            mStartAngleRotate = null;
        }
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (mIndeterminateAnimator != null) {
            mIndeterminateAnimator.cancel();
            mIndeterminateAnimator = null;
        }
    }

    /**
     * Only the sweep updaters call invalidate. The rotation updaters rely on the sweep or retract
     * update from the same frame to trigger the redraw.
     */
    private void updateSweep(ValueAnimator animation) {
        mIndeterminateSweep = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private void updateRotateOffset(ValueAnimator animation) {
        mIndeterminateRotateOffset = (Float) animation.getAnimatedValue();
    }

    private void updateRotateOffsetAlt(ValueAnimator animation) {
        mIndeterminateRotateOffset = (Float) animation.getAnimatedValue();
    }

    /**
     * Static bridges that the animator lambdas call to reach the private updaters of the given
     * view.
     */
    public static void onSweepUpdate(DownloadProgressView progressView, ValueAnimator animation) {
        progressView.updateSweep(animation);
    }

    public static void onRotateOffsetUpdate(DownloadProgressView progressView, ValueAnimator animation) {
        progressView.updateRotateOffset(animation);
    }

    public static void onRotateOffsetUpdateAlt(DownloadProgressView progressView,
            ValueAnimator animation) {
        progressView.updateRotateOffsetAlt(animation);
    }

    /**
     * Holds mProgress and mState across view recreation, on top of the base View state.
     */
    public static class SavedState extends BaseSavedState {
        public float progress = 0f;
        public int state = STATE_PAUSED;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The write order here, float then int, must match the read order in the Parcel
            // constructor.
            out.writeFloat(progress);
            out.writeInt(state);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readFloat();
            state = in.readInt();
        }

        /**
         * Parcelable requires this CREATOR field to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}

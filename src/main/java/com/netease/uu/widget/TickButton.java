/*
 * Two-state toggle drawn as a two-line glyph that morphs between an "add" pose and a "check" pose
 * over a rounded, bordered background. A click calls animateChecked toward the new state, and
 * after ANIMATE_DURATION a posted runnable toggles mIsChecked and notifies the
 * OnCheckedChangeListener. draw paints the border and the mBackgroundColor fill, then the image
 * view draws the TickDrawable on top. The checked flag is kept across instance-state saves through
 * SavedState, and plain click listeners are refused.
 */
package com.netease.uu.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.c.a_2;
import android.support.v7.widget.o;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.netease.uu.R;

import java.util.Arrays;

public class TickButton extends o implements View.OnClickListener, Checkable {

    /**
     * Length in milliseconds of every line, colour and delay used here; the delayed toggle in
     * onClick and the end of mIsAnimating rely on all of them sharing this value.
     */
    private static final int ANIMATE_DURATION = 200;
    private boolean mIsChecked = false;
    /**
     * Set by animateChecked and cleared by a runnable posted ANIMATE_DURATION later; onClick
     * ignores clicks while it is true, so taps within that window don't start a second toggle.
     */
    private boolean mIsAnimating = false;
    private TickDrawable mDrawable;
    private int mCheckBackgroundColor;
    private int mAddBackgroundColor;
    /**
     * Current fill colour read by draw; setChecked snaps it and animateChecked animates it between
     * mAddBackgroundColor and mCheckBackgroundColor.
     */
    private int mBackgroundColor;
    private int mCornerRadius;

    /**
     * Null until the first onSizeChanged; draw relies on a size having been set before the first
     * draw.
     */
    private RectF mRectF;
    private Paint mIconPaint;
    private Paint mBackgroundPaint;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public TickButton(Context context) {
        this(context, null);
    }

    public TickButton(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TickButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // Padding
        final int paddingVertical = getResources().getDimensionPixelSize(R.dimen.tick_button_vertical_padding);
        final int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.tick_button_horizontal_padding);
        // Padding insets the glyph drawable from the rounded background.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        mCornerRadius = getResources().getDimensionPixelSize(R.dimen.tick_button_corner_radius);

        // Tick paint
        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke width also sets the offset computed in the TickDrawable constructor, so this
        // paint must be configured before mDrawable is created.
        mIconPaint.setStrokeWidth(getResources().getDimension(R.dimen.tick_button_stroke_width));
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeCap(Paint.Cap.BUTT);
        mIconPaint.setStrokeJoin(Paint.Join.BEVEL);

        // Background paint
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onSizeChanged insets the background rect by half this width so the border stroke stays
        // inside the view.
        mBackgroundPaint.setStrokeWidth(getResources().getDimension(R.dimen.tick_button_border_size));
        // The unchecked fill is the transparent colour. The checked fill and the border both use
        // tick_button_add_color, the same colour the drawable uses for its unchecked lines.
        mAddBackgroundColor = a_2.c(getContext(), R.color.transparent);
        mCheckBackgroundColor = a_2.c(getContext(), R.color.tick_button_add_color);

        // TickDrawable's field initialisers and constructor read mIconPaint and getResources(), so
        // it is built only after the paints are ready.
        mDrawable = new TickDrawable();
        setImageDrawable(mDrawable);

        // Sets the starting fill colour and glyph pose without animation.
        setChecked(false);
        // Goes through super because this class's own setOnClickListener throws.
        super.setOnClickListener(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Applies the state at once with no animation and no listener call; only onClick notifies the
     * listener.
     */
    @Override
    public void setChecked(boolean checked) {
        mIsChecked = checked;
        mDrawable.setChecked(isChecked());
        mBackgroundColor = isChecked() ? mCheckBackgroundColor : mAddBackgroundColor;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Trace from unchecked: animateChecked(true) runs the visual change, and 200 ms later toggle
     * sets mIsChecked to true, snaps the drawable to the check pose and the listener receives
     * true.
     */
    @Override
    public void onClick(View v) {
        if (!mIsAnimating) {
            final boolean newStatus = !isChecked();
            animateChecked(newStatus);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggle();
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(isChecked());
                    }
                }
            }, ANIMATE_DURATION);
        }
    }

    /**
     * Changes only the visuals and mIsAnimating, never mIsChecked. Colour animations start from
     * the current mBackgroundColor, so a call made mid-animation continues from the colour on
     * screen.
     */
    public void animateChecked(boolean animateToCheck) {
        mIsAnimating = true;

        if (animateToCheck) {
            mDrawable.animateToCheck();
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mBackgroundColor, mCheckBackgroundColor);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBackgroundColor = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.setDuration(ANIMATE_DURATION).start();
        } else {
            mDrawable.animateToAdd();
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mBackgroundColor, mAddBackgroundColor);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBackgroundColor = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.setDuration(ANIMATE_DURATION).start();
        }

        // Clears the click guard once the animations should have finished, ANIMATE_DURATION after
        // they started.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsAnimating = false;
            }
        }, ANIMATE_DURATION);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 2 px border on a 100×40 view gives offset 1 and a rect of (1,1)–(99,39), so
        // the full stroke fits inside the view.
        float offsetSize = mBackgroundPaint.getStrokeWidth() / 2;
        mRectF = new RectF(offsetSize, offsetSize, w - offsetSize, h - offsetSize);
    }

    /**
     * The stroke goes down first and the fill is painted over the same rect, so only the outer
     * half of the border stays visible; super.draw then paints the glyph on top.
     */
    @Override
    public void draw(Canvas canvas) {
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mCheckBackgroundColor);
        canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mBackgroundPaint);

        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mBackgroundPaint);

        super.draw(canvas);
    }

    /**
     * Always throws: clicks are kept for the internal toggle, and changes are reported through
     * OnCheckedChangeListener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        throw new IllegalStateException("TickButton not support setOnClickListener() method," +
                " please use setOnCheckedChangeListener() instead.");
    }

    /**
     * Holds the current pose in four mutable point arrays. ObjectAnimator drives them through the
     * property names "Line1StartX" and the rest, which it maps to the matching get and set methods
     * below, so renaming those methods stops the animation.
     */
    class TickDrawable extends Drawable {
        /**
         * Field initialisers run before the constructor body and use the enclosing TickButton's
         * resources.
         */
        private final float[] mAddLine1Start = new float[]{
                getResources().getDimension(R.dimen.tick_button_add_line1_start_x),
                getResources().getDimension(R.dimen.tick_button_add_line1_start_y)
        };
        private final float[] mAddLine1End = new float[]{
                getResources().getDimension(R.dimen.tick_button_add_line1_end_x),
                getResources().getDimension(R.dimen.tick_button_add_line1_end_y)
        };
        private final float[] mAddLine2Start = new float[]{
                getResources().getDimension(R.dimen.tick_button_add_line2_start_x),
                getResources().getDimension(R.dimen.tick_button_add_line2_start_y)
        };
        private final float[] mAddLine2End = new float[]{
                getResources().getDimension(R.dimen.tick_button_add_line2_end_x),
                getResources().getDimension(R.dimen.tick_button_add_line2_end_y)
        };
        private final float[] mCheckLine1Start;
        private final float[] mCheckLine1End;
        private final float[] mCheckLine2Start;
        private final float[] mCheckLine2End;
        private final int mCheckColor;
        private final int mAddColor;
        private float[] mLine1Start;
        private float[] mLine1End;
        private float[] mLine2Start;
        private float[] mLine2End;

        TickDrawable() {
            float offset = (float) (mIconPaint.getStrokeWidth() / (Math.sqrt(2) * 2));
            mCheckLine1Start = new float[]{
                    getResources().getDimension(R.dimen.tick_button_check_line1_start_x) + offset,
                    getResources().getDimension(R.dimen.tick_button_check_line1_start_y)
            };
            mCheckLine1End = new float[]{
                    getResources().getDimension(R.dimen.tick_button_check_line1_end_x) + offset,
                    getResources().getDimension(R.dimen.tick_button_check_line1_end_y)
            };
            mCheckLine2Start = new float[]{
                    getResources().getDimension(R.dimen.tick_button_check_line2_start_x) - offset,
                    getResources().getDimension(R.dimen.tick_button_check_line2_start_y)
            };
            mCheckLine2End = new float[]{
                    getResources().getDimension(R.dimen.tick_button_check_line2_end_x) - offset,
                    getResources().getDimension(R.dimen.tick_button_check_line2_end_y)
            };
            mAddColor = a_2.c(getContext(), R.color.tick_button_add_color);
            mCheckColor = a_2.c(getContext(), R.color.tick_button_check_color);

            // Reads the enclosing button's mIsChecked, still false during construction, so the
            // drawable starts in the add pose.
            setChecked(isChecked());
        }

        /**
         * Copies the target arrays because the setters write into mLine arrays during animation;
         * sharing them would let an animation overwrite a target pose.
         */
        public void setChecked(boolean checked) {
            if (checked) {
                mLine1Start = Arrays.copyOf(mCheckLine1Start, 2);
                mLine1End = Arrays.copyOf(mCheckLine1End, 2);
                mLine2Start = Arrays.copyOf(mCheckLine2Start, 2);
                mLine2End = Arrays.copyOf(mCheckLine2End, 2);
            } else {
                mLine1Start = Arrays.copyOf(mAddLine1Start, 2);
                mLine1End = Arrays.copyOf(mAddLine1End, 2);
                mLine2Start = Arrays.copyOf(mAddLine2Start, 2);
                mLine2End = Arrays.copyOf(mAddLine2End, 2);
            }
            mIconPaint.setColor(checked ? mCheckColor : mAddColor);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawLine(mLine1Start[0], mLine1Start[1], mLine1End[0], mLine1End[1], mIconPaint);
            canvas.drawLine(mLine2Start[0], mLine2Start[1], mLine2End[0], mLine2End[1], mIconPaint);
        }

        /**
         * With a single value each ObjectAnimator reads its start from the getter and animates to
         * the add pose. The colour listener does not invalidate; redraws come from the coordinate
         * setters running alongside it.
         */
        void animateToAdd() {
            ObjectAnimator.ofFloat(this, "Line1StartX", mAddLine1Start[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line1StartY", mAddLine1Start[1]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line1EndX", mAddLine1End[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line1EndY", mAddLine1End[1]).setDuration(ANIMATE_DURATION).start();

            ObjectAnimator.ofFloat(this, "Line2StartX", mAddLine2Start[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line2StartY", mAddLine2Start[1]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line2EndX", mAddLine2End[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line2EndY", mAddLine2End[1]).setDuration(ANIMATE_DURATION).start();

            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mIconPaint.getColor(), mAddColor);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIconPaint.setColor((int) animation.getAnimatedValue());
                }
            });
            valueAnimator.setDuration(ANIMATE_DURATION).start();
        }

        /**
         * Mirror of animateToAdd, with the check pose and mCheckColor as targets.
         */
        void animateToCheck() {
            ObjectAnimator.ofFloat(this, "Line1StartX", mCheckLine1Start[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line1StartY", mCheckLine1Start[1]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line1EndX", mCheckLine1End[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line1EndY", mCheckLine1End[1]).setDuration(ANIMATE_DURATION).start();

            ObjectAnimator.ofFloat(this, "Line2StartX", mCheckLine2Start[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line2StartY", mCheckLine2Start[1]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line2EndX", mCheckLine2End[0]).setDuration(ANIMATE_DURATION).start();
            ObjectAnimator.ofFloat(this, "Line2EndY", mCheckLine2End[1]).setDuration(ANIMATE_DURATION).start();

            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), mIconPaint.getColor(), mCheckColor);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIconPaint.setColor((int) animation.getAnimatedValue());
                }
            });
            valueAnimator.setDuration(ANIMATE_DURATION).start();
        }

        /**
         * Width and height come from the same dimension, so the glyph is square.
         */
        @Override
        public int getIntrinsicWidth() {
            return getResources().getDimensionPixelSize(R.dimen.tick_button_icon_size);
        }

        @Override
        public int getIntrinsicHeight() {
            return getResources().getDimensionPixelSize(R.dimen.tick_button_icon_size);
        }

        @Override
        public void setAlpha(int alpha) {
            mIconPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mIconPaint.setColorFilter(colorFilter);
        }

        /**
         * Reports translucent because the drawable only strokes lines and leaves the rest of its
         * bounds uncovered.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Getters let ObjectAnimator read each coordinate's start value.
         */
        public float getLine1StartX() {
            return mLine1Start[0];
        }

        public float getLine1StartY() {
            return mLine1Start[1];
        }

        public float getLine1EndX() {
            return mLine1End[0];
        }

        public float getLine1EndY() {
            return mLine1End[1];
        }

        public float getLine2StartX() {
            return mLine2Start[0];
        }

        public float getLine2StartY() {
            return mLine2Start[1];
        }

        public float getLine2EndX() {
            return mLine2End[0];
        }

        public float getLine2EndY() {
            return mLine2End[1];
        }

        /**
         * Each setter updates one coordinate of the current pose and asks for a redraw.
         */
        public void setLine1StartX(float line1StartX) {
            mLine1Start[0] = line1StartX;
            invalidateSelf();
        }

        public void setLine1StartY(float line1StartY) {
            mLine1Start[1] = line1StartY;
            invalidateSelf();
        }

        public void setLine1EndX(float line1EndX) {
            mLine1End[0] = line1EndX;
            invalidateSelf();
        }

        public void setLine1EndY(float line1EndY) {
            mLine1End[1] = line1EndY;
            invalidateSelf();
        }

        public void setLine2StartX(float line2StartX) {
            mLine2Start[0] = line2StartX;
            invalidateSelf();
        }

        public void setLine2StartY(float line2StartY) {
            mLine2Start[1] = line2StartY;
            invalidateSelf();
        }

        public void setLine2EndX(float line2EndX) {
            mLine2End[0] = line2EndX;
            invalidateSelf();
        }

        public void setLine2EndY(float line2EndY) {
            mLine2End[1] = line2EndY;
            invalidateSelf();
        }
    }

    /**
     * Only the checked flag is saved; an animation in progress is not.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.isChecked = isChecked();
        return savedState;
    }

    /**
     * State of another type goes to super as it is. A saved state is restored through setChecked,
     * so it neither animates nor notifies the listener.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setChecked(savedState.isChecked);
        }
    }

    /**
     * Carries the checked flag, written to the parcel as 1 or 0.
     */
    public static class SavedState extends BaseSavedState {
        boolean isChecked = false;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isChecked ? 1 : 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Reads the flag after the superclass state, the same order writeToParcel writes them.
         */
        private SavedState(Parcel in) {
            super(in);
            isChecked = (in.readInt() == 1);
        }
    }

    /**
     * Called ANIMATE_DURATION after a click, with the state the button has just toggled to.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}

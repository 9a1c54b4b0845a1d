/*
 * Draws a main text followed by an optional suffix, each with its own size, boldness and color
 * state list. Drawing uses either two drawText calls on one baseline or, when the static-layout
 * flag is set and the two styles differ, one wrapping StaticLayout with spans on the suffix.
 * Measurement estimates a line count by dividing the summed single-line widths by the width left
 * after padding, and takes its height from the taller of the two fonts. Touch handling records
 * whether a press began on the suffix area, or anywhere when a click listener is set, redraws in
 * pressed colors, and on release over the suffix calls the suffix listener. Every method shares
 * one TextPaint and sets its typeface and size before measuring or drawing, so nothing may rely on
 * the paint's state left by another call.
 */
package com.netease.uu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import com.netease.uu.R;

import styleable.CircleProgressStyleable;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.listener.ViewClickListener;

public class DynamicTextView extends View {
    public static final String NULL_STRING = "";

    private String mText;
    private boolean mTextBold;
    private String mSuffixText;
    private float mSuffixTextSize;
    private ColorStateList mSuffixTextColor;
    private boolean mSuffixBold;
    /**
     * When true, onDraw first tries the StaticLayout path, and getStaticLayout also requires it
     * before building a layout.
     */
    private boolean mIsStaticLayout;

    /**
     * Both typefaces are created once and swapped onto the shared paint before each measure or
     * draw.
     */
    private Typeface mBoldFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private Typeface mNormalFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private ViewClickListener mSuffixClickListener;
    private ViewClickListener mOnViewClickListener;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; onDraw and getStaticLayout
     * read it to pick the pressed color.
     */
    private boolean mIsActionDownInRects;
    private float mTextSize;
    private ColorStateList mTextColor;
    private TextPaint mTextPaint;
    /**
     * Rebuilt on every onDraw; it stays null when the single-line path is drawn, and onTouchEvent
     * only computes suffix areas while it is non-null.
     */
    private StaticLayout mStaticLayout;
    /**
     * Computed in onSizeChanged; it stays 0 until the view has been given a size.
     */
    private float mBaseLine;

    public DynamicTextView(Context context) {
        this(context, null);
    }

    public DynamicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by index and copied into fields, and the array is recycled only after
        // the last read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, CircleProgressStyleable.DYNAMIC_TEXT_VIEW);

        // Absent colors are filled in once the paint exists, while sizes fall back to the dimen
        // resources.
        mTextColor = attributes.getColorStateList(7);
        mTextSize = attributes.getDimension(8,
                context.getResources().getDimension(R.dimen.uu_text_size_middle));
        mText = attributes.getString(5);
        mTextBold = attributes.getBoolean(6, false);

        mSuffixText = attributes.getString(2);
        mSuffixTextSize = attributes.getDimension(4,
                context.getResources().getDimension(R.dimen.uu_text_size_small));
        mSuffixTextColor = attributes.getColorStateList(3);
        mSuffixBold = attributes.getBoolean(1, false);

        mIsStaticLayout = attributes.getBoolean(0, false);

        attributes.recycle();

        // The paint is created after the attribute reads because the color fallbacks below read
        // its default color.
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (mTextColor == null) {
            mTextColor = ColorStateList.valueOf(mTextPaint.getColor());
        }
        if (mSuffixTextColor == null) {
            // The suffix shares the same ColorStateList instance here, which the reference
            // comparison in getStaticLayout relies on to treat the two colors as equal.
            mSuffixTextColor = mTextColor;
        }
    }

    // Areas covered by the suffix text on the last line(s) of the layout.
    private Rect[] getClickableRects(StaticLayout staticLayout) {
        Rect[] result = null;
        // An empty layout gives -1, so no rectangles are built and null is returned.
        int index = staticLayout.getLineCount() - 1;
        if (index >= 0) {
            float lineLeft = staticLayout.getLineLeft(index);
            float lineRight = staticLayout.getLineRight(index);
            float lineTop = staticLayout.getLineTop(index);
            float lineBottom = staticLayout.getLineBottom(index);

            float clickableWidthOfLine = lineRight - lineLeft;

            if (mSuffixBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mTextSize);
            // The suffix width is measured with the suffix typeface but with mTextSize, the size
            // the layout path uses for the whole string.
            float suffixWidth = mTextPaint.measureText(mSuffixText);

            // Example: last line from 0 to 120 with a suffix 50 wide gives one rect from x 70 to
            // 120; a last line only 30 wide takes the whole line plus 20 from the right end of the
            // line above.
            if (clickableWidthOfLine >= suffixWidth) {
                result = new Rect[1];
                result[0] = new Rect((int) (clickableWidthOfLine - suffixWidth + lineLeft),
                        (int) (lineTop), (int) (lineRight),
                        (int) (lineBottom));
            } else {
                result = new Rect[2];
                result[0] = new Rect((int) (lineLeft), (int) (lineTop),
                        (int) (lineRight), (int) (lineBottom));

                // The part of the suffix that does not fit on the last line is placed at the right
                // edge of the previous line.
                lineRight = staticLayout.getLineRight(index - 1);
                lineTop = staticLayout.getLineTop(index - 1);
                lineBottom = staticLayout.getLineBottom(index - 1);

                result[1] = new Rect(
                        (int) (lineRight - (suffixWidth - clickableWidthOfLine)),
                        (int) (lineTop), (int) (lineRight), (int) (lineBottom));
            }
        }

        return result;
    }

    /**
     * Line estimate from the single-line width. With a 300 container and 20 + 20 padding, 260 is
     * available: 200 gives 1 line, 520 gives 2, and 600 gives 2, then + 1 for the remainder 80,
     * which makes 3. With no space left after padding, any non-zero width gives 1.
     */
    private int getLineCount(int containerWidth, int textWidth) {
        int result = 0;

        // Zero text width yields 0 lines, so onMeasure's wrap-content height is padding only.
        if (textWidth == 0) {
            return result;
        }

        // Despite its name, this holds the horizontal space left for text after left and right
        // padding.
        final int verticalControlLineNumber = containerWidth
                - (getPaddingLeft() + getPaddingRight());
        // With no positive space, the division is skipped and the whole width stays as remainder,
        // which the next step turns into 1 line.
        if (verticalControlLineNumber > 0) {
            result = textWidth / verticalControlLineNumber;
            textWidth = textWidth % verticalControlLineNumber;
        }

        if (textWidth > 0) {
            ++result;
        }

        return result;
    }

    /**
     * Returns the larger top-to-bottom font extent of the main and suffix styles, or 0 when both
     * texts are empty.
     */
    private int getLineHeightWithoutPadding() {
        int result = 0;

        if (StringUtils.isNotEmpty(mText)) {
            if (mTextBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mTextSize);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            result = fontMetrics.bottom - fontMetrics.top;
        }

        if (StringUtils.isNotEmpty(mSuffixText)) {
            if (mSuffixBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mSuffixTextSize);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            result = Math.max(result, fontMetrics.bottom - fontMetrics.top);
        }

        return result;
    }

    /**
     * Returns null unless both texts are non-empty, the flag is set and the two styles differ; as
     * a side effect it updates the clickable state.
     */
    private StaticLayout getStaticLayout(int measureWidth) {
        StaticLayout result = null;
        if (StringUtils.isNotEmpty(mSuffixText) && StringUtils.isNotEmpty(mText) && mIsStaticLayout) {
            // Clickable is turned on only when a suffix listener exists; the else branch below
            // turns it off when the conditions fail.
            if (mSuffixClickListener != null) {
                setClickable(true);
            }

            // ColorStateList is compared by reference, so with equal boldness and size, only the
            // shared fallback instance counts as the same color.
            if (mSuffixBold == mTextBold && mSuffixTextColor == mTextColor
                    && mSuffixTextSize == mTextSize) {
                return result;
            }

            // Example: "Hi" plus "More" gives spans from index 2 to 6, covering just the suffix.
            SpannableString spannableString = new SpannableString(mText + mSuffixText);

            int color = 0;
            // While a press is active, the suffix span takes the pressed-enabled color, falling
            // back to the default color.
            if (mIsActionDownInRects) {
                color = mSuffixTextColor.getColorForState(
                        View.PRESSED_ENABLED_STATE_SET,
                        mSuffixTextColor.getDefaultColor());
            } else {
                color = mSuffixTextColor.getDefaultColor();
            }

            spannableString.setSpan(new ForegroundColorSpan(color), mText.length(),
                    (mText + mSuffixText).length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (mSuffixBold) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), mText.length(),
                        (mText + mSuffixText).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // The paint's typeface and size set the main text style; the suffix differs only by
            // its color and optional bold spans and keeps mTextSize.
            if (mTextBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mTextSize);
            // The layout wraps at the given width, with spacing multiplier 1, no extra spacing and
            // font padding included.
            result = new StaticLayout(spannableString, mTextPaint, measureWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        } else {
            setClickable(false);
        }

        return result;
    }

    /**
     * Sums the truncated widths of main and suffix, each measured in its own style; onMeasure
     * calls it twice.
     */
    private int getTotalTextWidthWithoutPadding() {
        int result = 0;

        if (StringUtils.isNotEmpty(mText)) {
            if (mTextBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mTextSize);
            result += (int) mTextPaint.measureText(mText);
        }

        if (StringUtils.isNotEmpty(mSuffixText)) {
            if (mSuffixBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mSuffixTextSize);
            result += (int) mTextPaint.measureText(mSuffixText);
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The layout path wins when it yields a layout; a null result falls through to single-line
        // drawing.
        if (mIsStaticLayout) {
            // Rebuilding every frame with the current width lets the suffix span pick up the
            // current pressed state.
            mStaticLayout = getStaticLayout(getWidth());
            if (mStaticLayout != null) {
                mStaticLayout.draw(canvas);
                return;
            }
        }

        if (StringUtils.isNotEmpty(mText)) {
            if (mTextBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mTextSize);
            // In this path the pressed color appears only when a view click listener is set, not
            // for a press on the suffix area alone.
            if (mOnViewClickListener != null && mIsActionDownInRects) {
                mTextPaint.setColor(mTextColor.getColorForState(View.PRESSED_ENABLED_STATE_SET,
                        mTextColor.getDefaultColor()));
            } else {
                mTextPaint.setColor(mTextColor.getDefaultColor());
            }
            // The main text starts at x 0 on the baseline computed in onSizeChanged.
            canvas.drawText(mText, 0, mBaseLine, mTextPaint);
            float textWidth = mTextPaint.measureText(mText);

            if (StringUtils.isNotEmpty(mSuffixText)) {
                if (mSuffixBold) {
                    mTextPaint.setTypeface(mBoldFont);
                } else {
                    mTextPaint.setTypeface(mNormalFont);
                }
                mTextPaint.setTextSize(mSuffixTextSize);
                if (mOnViewClickListener != null && mIsActionDownInRects) {
                    mTextPaint.setColor(mSuffixTextColor.getColorForState(View.PRESSED_ENABLED_STATE_SET,
                            mSuffixTextColor.getDefaultColor()));
                } else {
                    mTextPaint.setColor(mSuffixTextColor.getDefaultColor());
                }
                // The suffix starts where the main text ends, measured in the main style before
                // the paint is switched; it is drawn only when the main text is non-empty.
                canvas.drawText(mSuffixText, textWidth, mBaseLine, mTextPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // The line estimate uses the full spec width, even when the width later resolves smaller
        // under AT_MOST.
        int lineCount = getLineCount(widthSpecSize, getTotalTextWidthWithoutPadding());

        int measureWidth = widthSpecSize;
        // For wrap-content the width is the text plus padding, capped by the spec size under
        // AT_MOST; EXACTLY keeps the spec size.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            int width = getTotalTextWidthWithoutPadding() + getPaddingLeft() + getPaddingRight();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                measureWidth = Math.min(width, widthSpecSize);
            } else {
                measureWidth = width;
            }
        }

        int measureHeight = heightSpecSize;
        if ((heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED)) {
            // Example: 3 lines with a 20 line height and 4 plus 4 padding give 68.
            int height = lineCount * getLineHeightWithoutPadding() + getPaddingBottom()
                    + getPaddingTop();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                measureHeight = Math.min(height, heightSpecSize);
            } else {
                measureHeight = height;
            }
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor.getDefaultColor());
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Offset from the vertical center to the baseline, from the main text's metrics only;
        // example: top -30 and bottom 10 give 40 / 2 - 10 = 10, so a height of 100 puts the
        // baseline at 60.
        int distance = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        mBaseLine = h / 2.0f + distance;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch state is tracked here; every event still goes to View's own handling at the
        // end.
        if (mStaticLayout != null || mOnViewClickListener != null) {
            final int action = event.getAction();
            final int x = (int) event.getX();
            final int y = (int) event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The suffix areas are recomputed from the current layout on each down, and
                    // pressed is set only when the point hits one.
                    if (mStaticLayout != null) {
                        Rect[] clickableRects = getClickableRects(mStaticLayout);
                        mIsActionDownInRects = false;
                        if (clickableRects != null) {
                            for (int i = 0, rectsCount = clickableRects.length; i < rectsCount; ++i) {
                                Rect rect = clickableRects[i];
                                if (rect.contains(x, y)) {
                                    mIsActionDownInRects = true;
                                    invalidate();
                                    break;
                                }
                            }
                        }
                    }
                    // With a view click listener, any down marks the view as pressed, whatever the
                    // rect test found.
                    if (mOnViewClickListener != null) {
                        mIsActionDownInRects = true;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The pressed state is cleared and redrawn before the suffix listener runs,
                    // which happens only if the up point lies inside a suffix area.
                    if (mIsActionDownInRects) {
                        mIsActionDownInRects = false;
                        invalidate();
                        if (mStaticLayout != null) {
                            Rect[] clickableRects = getClickableRects(mStaticLayout);
                            if (clickableRects != null) {
                                for (int i = 0, rectsCount = clickableRects.length; i < rectsCount; ++i) {
                                    Rect rect = clickableRects[i];
                                    if (rect.contains(x, y)) {
                                        if (mSuffixClickListener != null) {
                                            mSuffixClickListener.onClick(this);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Cancel drops the pressed state without firing any listener.
                case MotionEvent.ACTION_CANCEL:
                    mIsActionDownInRects = false;
                    invalidate();
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Both ids are resolved to strings and passed to the two-string overload.
     */
    public void setContent(int main_content_id, int sub_content_id) {
        setContent(getResources().getString(main_content_id),
                getResources().getString(sub_content_id));
    }

    /**
     * The listener is wrapped so onTouchEvent sees a non-null field; passing null clears the field
     * and makes the view non-clickable.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);

        if (l != null) {
            mOnViewClickListener = new ViewClickListener() {

                @Override
                public void onViewClick(View v) {
                    l.onClick(v);
                }
            };
            setClickable(true);
        } else {
            mOnViewClickListener = null;
            setClickable(false);
        }
    }

    public void setContent(String main_content) {
        // An empty suffix is passed, so the single-line path draws only the main text.
        setContent(main_content, NULL_STRING);
    }

    public void setContent(int main_content_id) {
        setContent(getResources().getString(main_content_id), NULL_STRING);
    }

    public void setContent(String main_content, String extra_content) {
        // Passing null here also clears any suffix listener set by an earlier call.
        setContent(main_content, extra_content, null);
    }

    public void setContent(String main_content, String extra_content,
            ViewClickListener listener) {
        // The suffix listener is replaced on every call, even when the texts are unchanged.
        mSuffixClickListener = listener;

        boolean requestLayout = false;
        boolean requestDraw = false;

        // The main text is handled only when m8_2.x returns false for the old and new values; both
        // widths are measured in the main style.
        if (!m8_2.x(mText, main_content)) {
            if (mTextBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mTextSize);

            // Null text counts as width 0; example: old width 80 and new 95 request a layout,
            // while equal widths only request a redraw.
            int oldTextWidth = mText == null ? 0 : (int) mTextPaint.measureText(mText);
            int textWidth = main_content == null ? 0
                    : (int) mTextPaint.measureText(main_content);
            if (oldTextWidth != textWidth) {
                requestLayout = true;
            } else {
                if (!m8_2.x(mText, main_content)) {
                    requestDraw = true;
                }
            }
            mText = main_content;
        }

        // The suffix goes through the same steps, measured in the suffix style and size.
        if (!m8_2.x(mSuffixText, extra_content)) {
            if (mSuffixBold) {
                mTextPaint.setTypeface(mBoldFont);
            } else {
                mTextPaint.setTypeface(mNormalFont);
            }
            mTextPaint.setTextSize(mSuffixTextSize);

            int oldExtraTextWidth = mSuffixText == null ? 0
                    : (int) mTextPaint.measureText(mSuffixText);
            int extraTextWidth = extra_content == null ? 0
                    : (int) mTextPaint.measureText(extra_content);
            if (oldExtraTextWidth != extraTextWidth) {
                requestLayout = true;
            } else {
                if (!m8_2.x(mSuffixText, extra_content)) {
                    requestDraw = true;
                }
            }
            mSuffixText = extra_content;
        }

        // A layout request takes precedence over a plain invalidate when either text's width
        // changed.
        if (requestLayout) {
            requestLayout();
        } else if (requestDraw) {
            invalidate();
        }
    }
}

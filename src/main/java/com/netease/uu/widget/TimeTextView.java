/*
 * A custom view that draws one string right-aligned, with its size taken from the fixed
 * "00:00:00:" template rather than from the current text. The constructor sets up the shared
 * paint, and onMeasure and onDraw both measure the template with it, so the view's size and
 * baseline stay the same as the text changes. setText stores the string and requests a redraw.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.netease.uu.R;

public class TimeTextView extends View {

    private static final String TEXT_TEMPLATE = "00:00:00:";

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private Rect mBounds = new Rect();
    private Paint.FontMetrics mFontMetrics;

    public TimeTextView(Context context) {
        this(context, null);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        // -1 marks a missing size, and the code then falls back to the large text dimension.
        int textSize = typedArray.getDimensionPixelSize(0, -1);
        if (textSize == -1) {
            textSize = getResources().getDimensionPixelSize(R.dimen.uu_text_size_large);
        }
        int textColor = typedArray.getColor(1, -1);
        // hasValue is used here because -1 is a real color (opaque white) and cannot serve as a
        // marker.
        if (!typedArray.hasValue(1)) {
            textColor = ContextCompat.getColor(context, R.color.colorAccent);
        }
        typedArray.recycle();

        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // The font metrics are read once, after the text size is set, and reused on every draw.
        mFontMetrics = mPaint.getFontMetrics();

        if (isInEditMode()) {
            setText("00:00:01");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.getTextBounds(TEXT_TEMPLATE, 0, TEXT_TEMPLATE.length(), mBounds);
        // The width and height come only from the template's bounds; the measure specs are not
        // consulted.
        setMeasuredDimension(mBounds.width(), mBounds.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Vertically center the text within the measured bounds; text is right-aligned to the view's width.
        mPaint.getTextBounds(TEXT_TEMPLATE, 0, TEXT_TEMPLATE.length(), mBounds);
        int baseline = mBounds.height() - (int) ((mBounds.bottom + mBounds.top - mFontMetrics.bottom - mFontMetrics.top) / 2);
        mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
        // With RIGHT alignment, x = getWidth() makes the text end at the view's right edge.
        canvas.drawText(mText, getWidth(), baseline, mPaint);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }
}

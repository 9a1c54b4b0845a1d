/*
 * Shows text cut to its line limit, where the last allowed line ends with "..." and then a
 * coloured suffix, taken from an attribute or, if that is empty, from a string resource. Text must
 * be set through setOriginText, which stores the full text and clears the done flag. replace then
 * runs from the next onDraw, once a Layout exists, and rewrites the displayed text at most once
 * per setOriginText call.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.uu.R;

import compat.ColorUtils;
import styleable.CircleProgressStyleable;
import com.netease.ps.framework.utils.StringUtils;

public class SuffixTextView extends AppCompatTextView
{

    /**
     * Once set, replace returns at once, so the setText inside replace doesn't cut the text again
     * on the draw that follows.
     */
    private boolean mHasReplaced;
    private CharSequence mOriginalText;

    private String mSuffix;
    private int mSuffixColor;

    public SuffixTextView(Context context)
    {
        this(context, null);
    }

    public SuffixTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SuffixTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index: 0 is the suffix text and 1 is its colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, CircleProgressStyleable.SuffixTextView);
        mSuffix = ta.getString(0);
        mSuffixColor = ta.getColor(1,
                ColorUtils.getColor(context, R.color.splash_time));
        ta.recycle();
        if (!StringUtils.isNotEmpty(mSuffix))
        {
            mSuffix = getResources().getString(R.string.see_all);
        }
    }

    private void replace()
    {
        if (mHasReplaced)
        {
            return;
        }
        Layout layout = getLayout();
        CharSequence text = mOriginalText;
        if (layout == null || text == null)
        {
            return;
        }
        int maxLines = getMaxLines();
        // Fewer lines than the limit means nothing was cut, so the text stays as set; with exactly
        // maxLines lines, the last line is still rewritten.
        if (layout.getLineCount() < maxLines)
        {
            mHasReplaced = true;
            return;
        }
        int lastLine = maxLines - 1;
        int lineStart = layout.getLineStart(lastLine);
        int ellipsisEnd = layout.getLineEnd(lastLine);
        if (ellipsisEnd <= 0)
        {
            mHasReplaced = true;
            return;
        }
        String replacement = "..." + mSuffix;
        TextPaint paint = getPaint();
        // This is the width left for kept text on the last line after room is reserved for "..."
        // plus the suffix; 300 px of content width with a 60 px replacement leaves 240.
        float availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() -
                paint.measureText(replacement);
        // Shorten the last line until the text kept fits beside "..." and the suffix, never
        // going below the line's start
        while (ellipsisEnd > lineStart && paint.measureText(text, lineStart, ellipsisEnd) > availableWidth)
        {
            ellipsisEnd--;
        }
        CharSequence preText = getText().subSequence(0, ellipsisEnd);
        // A line break at the cut point would push the suffix onto a new line, so one character is
        // dropped.
        if (preText.toString().endsWith("\n"))
        {
            preText = text.subSequence(0, preText.length() - 1);
        }
        SpannableStringBuilder shortened = new SpannableStringBuilder(preText);
        shortened.append(replacement);
        ForegroundColorSpan span = new ForegroundColorSpan(mSuffixColor);
        // Only the suffix is coloured; the span starts after the three dots and runs to the end of
        // the builder.
        shortened.setSpan(span, preText.length() + 3, preText.length() + replacement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(shortened);
        mHasReplaced = true;
    }

    public void setOriginText(CharSequence originText)
    {
        mHasReplaced = false;
        mOriginalText = originText;
        setText(originText);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // replace needs the Layout built by the layout pass, so it runs here, just before drawing,
        // rather than in setOriginText.
        replace();
        super.onDraw(canvas);
    }
}

/*
 * Places children left to right and wraps to a new line when the next child would pass the
 * available width, up to a set number of lines, with optional gaps and a divider drawable between
 * neighbours on a line. onMeasure groups children into lines in mViewLines and records the last
 * child that fitted. onLayout then positions those lines and collapses the children after that one
 * to zero size, and dispatchDraw draws dividers from the same lines, so both rely on the last
 * onMeasure. Children use MarginLayoutParams, and their margins count toward line width and
 * height.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.uu.model.Label;

import com.netease.uu.utils.LabelStyler;

import java.util.ArrayList;
import java.util.List;

import styleable.CircleProgressStyleable;

public class UUFlowLayout extends ViewGroup
{
    private int mVerticalSpace;
    private int mHorizontalSpace;
    private Drawable mDivider;
    private int mMaxLines = Integer.MAX_VALUE;
    /**
     * This is the index of the last child onMeasure placed; the children after it didn't fit
     * within mMaxLines.
     */
    private int mLastMeasuredChild;
    /**
     * Holds the children grouped per line; onMeasure clears and rebuilds it on each pass.
     */
    private List<List<View>> mViewLines;
    /**
     * This is the line being filled during onMeasure; it is replaced with a new list when a line
     * closes, because mViewLines keeps the old one.
     */
    private List<View> mCurLineViews = new ArrayList<>();

    public UUFlowLayout(Context context)
    {
        this(context, null);
    }

    public UUFlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UUFlowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, CircleProgressStyleable.UUFlowLayout, defStyleAttr, 0);
            // Attribute indices are 0 for the divider, 1 for the horizontal gap, 2 for max lines
            // and 3 for the vertical gap; without max lines, the count is unlimited.
            mMaxLines = a.getInteger(2, Integer.MAX_VALUE);
            if (mMaxLines < 1)
            {
                throw new RuntimeException("maxLines should be at least 1");
            }
            mHorizontalSpace = a.getDimensionPixelSize(1, 0);
            mVerticalSpace = a.getDimensionPixelSize(3, 0);
            mDivider = a.getDrawable(0);
            a.recycle();
        }
        mViewLines = new ArrayList<>();

        // Sample labels with different categories give the layout editor styled tags to preview
        // wrapping.
        if (isInEditMode())
        {
            List<Label> labels = new ArrayList<>();
            labels.add(new Label()
            {{
                this.category = 0;
                this.name = "加速限免";
            }});
            labels.add(new Label()
            {{
                this.category = 1;
                this.name = "腾讯";
            }});
            labels.add(new Label()
            {{
                this.category = 2;
                this.name = "5V5";
            }});
            labels.add(new Label()
            {{
                this.category = 3;
                this.name = "开黑";
            }});
            labels.add(new Label()
            {{
                this.category = 5;
                this.name = "多人在线";
            }});
            labels.add(new Label()
            {{
                this.category = 4;
                this.name = "MOBA";
            }});
            for (int i = 0; i < labels.size(); i++)
            {
                Label label = labels.get(i);
                TextView tv = new TextView(context);
                tv.setText(label.name);
                LabelStyler.setStyle(tv, 12.5f, label.category, false);
                addView(tv);
            }
        }
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams layoutParams)
    {
        return new MarginLayoutParams(layoutParams);
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Both cursors start one gap before the padding, so that adding a gap before every item,
        // the first included, puts the first item exactly at the padding.
        int top = paddingTop - mVerticalSpace;
        for (List<View> lineViews : mViewLines)
        {
            int left = paddingLeft - mHorizontalSpace;
            int maxItemHeightInLine = 0;
            for (View view : lineViews)
            {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                int _l = left + mHorizontalSpace + lp.leftMargin;
                int _t = top + mVerticalSpace + lp.topMargin;
                view.layout(_l, _t, _l + width, _t + height);
                left += (mHorizontalSpace + lp.leftMargin + lp.rightMargin + width);
                maxItemHeightInLine = Math.max(maxItemHeightInLine,
                        height + lp.topMargin + lp.bottomMargin);
            }
            // Each line moves down by its tallest item, margins included, plus one vertical gap.
            top += (mVerticalSpace + maxItemHeightInLine);
        }
        // Children beyond the last measured line are collapsed
        int childCount = getChildCount();
        for (int i = mLastMeasuredChild + 1; i < childCount; i++)
        {
            View view = getChildAt(i);
            view.layout(0, 0, 0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        mViewLines.clear();

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int width = 0;
        int height = 0;
        // This uses the same one-gap-back start as onLayout; one 50 px child with an 8 px gap
        // gives -8 + 8 + 50 = 50.
        int lineWidth = -mHorizontalSpace;
        int lineHeight = 0;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding;

        int curTop = -mVerticalSpace;
        int curLeft = -mHorizontalSpace;
        int maxWidth = sizeWidth - horizontalPadding;

        mCurLineViews.clear();
        int childCount = getChildCount();
        int curLineIndex = 1;
        for (int i = 0; i < childCount; i++)
        {
            mLastMeasuredChild = i;
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
            {
                continue;
            }
            // The height already taken by earlier lines is passed as used height, so later lines
            // are measured against what remains.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec,
                    curTop + mVerticalSpace);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only if its line already holds something, the width is bounded and it
            // would pass maxWidth. With maxWidth 200, curLeft 150, gap 8 and a 50 px child, 150 +
            // 8 + 50 = 208 exceeds 200, so it wraps. A child wider than maxWidth still goes on an
            // empty line.
            if (mCurLineViews.isEmpty() || modeWidth == MeasureSpec.UNSPECIFIED
                    || curLeft + mHorizontalSpace + childWidth <= maxWidth)
            {
                lineWidth = curLeft + mHorizontalSpace + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                mCurLineViews.add(child);
            }
            else
            {
                curLineIndex++;
                // Past mMaxLines, the loop stops, and mLastMeasuredChild steps back one so that
                // this child and all after it are collapsed in onLayout.
                if (curLineIndex > mMaxLines)
                {
                    mLastMeasuredChild = i - 1;
                    break;
                }
                width = Math.max(width, lineWidth);
                curTop = curTop + mVerticalSpace + lineHeight;
                curLeft = -mHorizontalSpace;
                lineHeight = childHeight;
                lineWidth = curLeft + mHorizontalSpace + childWidth;
                mViewLines.add(mCurLineViews);
                mCurLineViews = new ArrayList<>();
                mCurLineViews.add(child);
            }
            curLeft += (mHorizontalSpace + childWidth);
        }

        // The total is the tallest child of each line plus the gaps between lines, with no gap
        // above the first line.
        height = curTop + mVerticalSpace + lineHeight;
        mViewLines.add(mCurLineViews);

        width = Math.max(width, lineWidth) + horizontalPadding;
        verticalPadding = getPaddingTop() + getPaddingBottom();
        height += verticalPadding;

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Only an EXACTLY spec replaces the content size; AT_MOST and UNSPECIFIED report the
        // computed size.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (mDivider != null)
        {
            drawDivider(canvas);
        }
    }

    /**
     * Centres the drawable in the gap between each pair of neighbours on a line, and vertically on
     * the left one; with v0's right at 100, v1's left at 116 and a divider width of 4, l = (100 +
     * 116 - 4) / 2 = 106. A line with a single view gets no divider.
     */
    public void drawDivider(Canvas canvas)
    {
        int dividerWidth = mDivider.getIntrinsicWidth();
        int dividerHeight = mDivider.getIntrinsicHeight();
        for (List<View> lineViews : mViewLines)
        {
            for (int i = 0; i < lineViews.size() - 1; i++)
            {
                View v0 = lineViews.get(i);
                View v1 = lineViews.get(i + 1);
                int l = (v0.getRight() + v1.getLeft() - dividerWidth) / 2;
                int t = (v0.getTop() + v0.getBottom() - dividerHeight) / 2;
                mDivider.setBounds(l, t, l + dividerWidth, t + dividerHeight);
                mDivider.draw(canvas);
            }
        }
    }
}

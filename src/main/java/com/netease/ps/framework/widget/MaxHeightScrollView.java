package com.netease.ps.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MaxHeightScrollView extends NestedScrollView
{

    // No layout or caller sets a limit, so the height is capped only at the largest size that a
    // measure spec holds.
    private final int maxHeight = MEASURED_SIZE_MASK;

    protected MaxHeightScrollView()
    {
        super(null);
    }

    public MaxHeightScrollView(Context context)
    {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Height is always measured as AT_MOST maxHeight, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}

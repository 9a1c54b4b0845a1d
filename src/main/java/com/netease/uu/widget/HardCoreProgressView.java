package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.uu.R;

/**
 * How far the user is in the hard-core album: one short bar per card, the cards seen so far in
 * colour.
 */
public class HardCoreProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor;
    private final int todoColor;
    private int count;
    private int current;

    public HardCoreProgressView(Context context) {
        this(context, null);
    }

    public HardCoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doneColor = ContextCompat.getColor(context, R.color.primary);
        todoColor = ContextCompat.getColor(context, R.color.divider);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A count of zero or less draws nothing, which also avoids dividing by zero below.
        if (count <= 0) {
            return;
        }
        float gap = getHeight();
        // For example, a 300 px wide, 4 px tall view with 5 cards has 4 gaps of 4 px, so each bar
        // is (300 - 16) / 5 = 56.8 px and bar 1 starts at 60.8.
        float width = (getWidth() - gap * (count - 1)) / count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i <= current ? doneColor : todoColor);
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}

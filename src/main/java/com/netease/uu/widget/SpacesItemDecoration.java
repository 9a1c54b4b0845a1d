/*
 * Reserves space under each row in getItemOffsets and paints the drawable into that same gap in
 * onDraw. Both use hasDivider, so the gap and the paint always agree. The skip counts come from
 * setNoShowDivider and are 0 until it is called.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider (height dp tall) under each row of a list, except under the first skipFirst rows
 * and the last skipLast rows (a header or footer).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private Drawable drawable = new ColorDrawable(0x1F000000);
    private int skipFirst;
    private int skipLast;

    public SpacesItemDecoration(Context context, int heightDp) {
        // Converts dp to pixels and never goes below 1: 1 dp at density 2.75 rounds to 3 px, and 0
        // dp still gives 1 px.
        height = Math.max(1, Math.round(heightDp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * skipFirst rows at the top and skipLast rows at the bottom get no divider.
     */
    public SpacesItemDecoration setNoShowDivider(int skipFirst, int skipLast) {
        this.skipFirst = skipFirst;
        this.skipLast = skipLast;
        return this;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 10 items, skipFirst 1 and skipLast 2, positions 1 through 7 get a divider. A view
        // with no adapter position (-1) gets none while skipFirst is not negative.
        return position >= skipFirst && position < count - skipLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The band starts at the child's bottom edge, inside the offset made by
                // getItemOffsets.
                drawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
                drawable.draw(canvas);
            }
        }
    }
}

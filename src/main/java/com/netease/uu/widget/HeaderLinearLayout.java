/*
 * Forwards this layout's own vertical scroll position to one listener, together with the first
 * child's height as the header height. It reports on every scroll change, but only when there is a
 * child. The Context-only constructor sets vertical orientation; the XML constructor leaves
 * orientation to the attributes.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The community page's column: the header above the post tabs. It tells a listener how far the
 * header has scrolled out of sight, so the page can show the toolbar's small header.
 */
public class HeaderLinearLayout extends LinearLayout {

    public interface OnHeaderScrollListener {
        /** offset: how many pixels of the header are hidden (0 = all shown). */
        void onHeaderScrolled(int offset, int headerHeight);
    }

    private OnHeaderScrollListener listener;

    public HeaderLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HeaderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && getChildCount() > 0) {
            // t is this view's own scrollY, so only scrolling of this layout itself is reported,
            // and the offset is not clamped to headerHeight.
            listener.onHeaderScrolled(t, getChildAt(0).getHeight());
        }
    }
}

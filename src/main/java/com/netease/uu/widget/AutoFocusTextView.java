/*
 * Text view that reports focus even when it does not hold input focus.
 */
package com.netease.uu.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

// Always reports itself as focused.
public class AutoFocusTextView extends AppCompatTextView {
    public AutoFocusTextView(Context context) {
        super(context);
    }

    public AutoFocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both hasFocus and isFocused are overridden, so a check through either method sees this view
     * as focused.
     */
    @Override
    public boolean hasFocus() {
        return true;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}

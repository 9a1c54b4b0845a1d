/*
 * Pins the window to the bottom edge at full width just before each showing, then shows as
 * BaseDialog does.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that sits at the bottom of the screen across its width.
 */
public class BaseBottomDialog extends BaseDialog {
    public BaseBottomDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Without a window nothing is placed, and the dialog shows with its default layout.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }
}

/*
 * Adds nothing to RelativeLayout beyond its three standard constructors, so it can be created in
 * code or inflated from XML with or without a default style; its children are sized and placed
 * from outside.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A post row's media area (holder.PostHolder): one image sized by its ratio, up to three square
 * images in a row (the last one with "+N" when there are more), or the video. The holder lays
 * the children out with RelativeLayout rules.
 */
public class HardCoreImageLayout extends RelativeLayout {

    public HardCoreImageLayout(Context context) {
        super(context);
    }

    public HardCoreImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HardCoreImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Fills the four TextView fields that InnerBoosterOffGuideDialog's constructor uses, looking each
 * id up in the inflated view, and clears them in unbind.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class InnerBoosterOffGuideDialog_ViewBinding implements Unbinder {
    private InnerBoosterOffGuideDialog target;

    public InnerBoosterOffGuideDialog_ViewBinding(InnerBoosterOffGuideDialog target, View source) {
        this.target = target;

        // Every id here must exist in the layout that dialog inflates and must be a TextView, or
        // binding throws an IllegalStateException before any text is set.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mIgnore = Utils.findRequiredViewAsType(source, R.id.ignore, "field 'mIgnore'", TextView.class);
        target.mNegative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'mNegative'", TextView.class);
        target.mPositive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositive'", TextView.class);
    }

    @Override
    public void unbind() {
        InnerBoosterOffGuideDialog target = this.target;
        // A second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mIgnore = null;
        target.mNegative = null;
        target.mPositive = null;
    }
}

/*
 * Wires eight views of a UUAlertDialog's layout into its fields: a container, the message, three
 * buttons, an ignore check, a hint and the button row. unbind nulls them and throws if it is
 * repeated.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class UUAlertDialog_ViewBinding implements Unbinder {
    private UUAlertDialog target;

    public UUAlertDialog_ViewBinding(UUAlertDialog target, View source) {
        this.target = target;

        // The container is bound only as a ViewGroup, so any layout type at that id passes. The
        // other lookups need the exact classes given.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mPositive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositive'", TextView.class);
        target.mNegative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'mNegative'", TextView.class);
        target.mNeutral = Utils.findRequiredViewAsType(source, R.id.neutral, "field 'mNeutral'", TextView.class);
        // The ignore view must be a CheckedTextView, which keeps its own checked state, unlike the
        // TextView toggle in InnerBoosterOffGuideDialog that tracks its state in a field.
        target.mIgnore = Utils.findRequiredViewAsType(source, R.id.ignore, "field 'mIgnore'", CheckedTextView.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UUAlertDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mMessage = null;
        target.mPositive = null;
        target.mNegative = null;
        target.mNeutral = null;
        target.mIgnore = null;
        target.mHint = null;
        target.mButtonContainer = null;
    }
}

/*
 * Assigns the four views of the guide dialog's content view to the AcceUserGuideDialog fields. The
 * content and ignore views are cast to TextView; the two buttons stay plain views.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class AcceUserGuideDialog_ViewBinding implements Unbinder {
    /**
     * Each lookup throws IllegalStateException, naming the field, when its id is missing from the
     * inflated content.
     */
    public AcceUserGuideDialog_ViewBinding(AcceUserGuideDialog acceUserGuideDialog, View view) {
        acceUserGuideDialog.mContent = Utils.findRequiredViewAsType(view, R.id.content, "field 'mContent'", TextView.class);
        acceUserGuideDialog.mIgnore = Utils.findRequiredViewAsType(view, R.id.ignore, "field 'mIgnore'", TextView.class);
        acceUserGuideDialog.mNegative = Utils.findRequiredView(view, R.id.negative, "field 'mNegative'");
        acceUserGuideDialog.mPositive = Utils.findRequiredView(view, R.id.positive, "field 'mPositive'");
    }

    @Override
    public void unbind() {
    }
}

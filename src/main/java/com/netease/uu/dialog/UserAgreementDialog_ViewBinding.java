/*
 * Binds the content text and the positive and negative Buttons of a UserAgreementDialog into its
 * fields, and nulls them in unbind, which can run only once.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class UserAgreementDialog_ViewBinding implements Unbinder {
    private UserAgreementDialog target;

    public UserAgreementDialog_ViewBinding(UserAgreementDialog target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        // Both actions must be Buttons in the layout. A plain TextView at these ids makes binding
        // throw an IllegalStateException.
        target.mPositive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositive'", Button.class);
        target.mNegative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'mNegative'", Button.class);
    }

    @Override
    public void unbind() {
        UserAgreementDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mPositive = null;
        target.mNegative = null;
    }
}

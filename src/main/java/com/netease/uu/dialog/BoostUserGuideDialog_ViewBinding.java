/*
 * Fills BoostUserGuideDialog's four view fields from the inflated dialog layout by resource id:
 * content and ignore as TextViews, and the negative and positive views as plain views. The
 * dialog's constructor sets text and listeners on them right after binding; unbind() leaves them
 * set.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BoostUserGuideDialog_ViewBinding implements Unbinder {
    public BoostUserGuideDialog_ViewBinding(BoostUserGuideDialog target, View source) {
        target.mContent = Utils.e(source, R.id.content, "field 'mContent'", TextView.class);
        target.mIgnore = Utils.e(source, R.id.ignore, "field 'mIgnore'", TextView.class);
        target.mNegative = Utils.d(source, R.id.negative, "field 'mNegative'");
        target.mPositive = Utils.d(source, R.id.positive, "field 'mPositive'");
    }

    @Override
    public void unbind() {
    }
}

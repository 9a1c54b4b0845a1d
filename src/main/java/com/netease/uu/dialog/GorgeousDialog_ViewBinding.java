/*
 * Binds five views of a GorgeousDialog's layout into its fields in the constructor and nulls them
 * again in unbind, which throws if it is called a second time.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class GorgeousDialog_ViewBinding implements Unbinder {
    private GorgeousDialog target;

    public GorgeousDialog_ViewBinding(GorgeousDialog target, View source) {
        this.target = target;

        target.mRibbons = Utils.findRequiredView(source, R.id.ribbons, "field 'mRibbons'");
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        // The positive view must be a Button, not only a TextView, or this typed lookup throws
        // when the dialog binds.
        target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositiveButton'", Button.class);
    }

    @Override
    public void unbind() {
        GorgeousDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind stop at the null check above
        // instead of running again.
        this.target = null;

        target.mRibbons = null;
        target.mClose = null;
        target.mTitle = null;
        target.mContent = null;
        target.mPositiveButton = null;
    }
}

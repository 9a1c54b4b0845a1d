/*
 * Binds the title, guide tips, close view and the local and virtual choices of a UZoneGuideDialog
 * into its fields, and clears them in unbind.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class UZoneGuideDialog_ViewBinding implements Unbinder {
    private UZoneGuideDialog target;

    public UZoneGuideDialog_ViewBinding(UZoneGuideDialog target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Field mGuide is filled from id u_zone_guide_tips and must be a TextView; the close view
        // below is untyped.
        target.mGuide = Utils.findRequiredViewAsType(source, R.id.u_zone_guide_tips, "field 'mGuide'", TextView.class);
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mLocal = Utils.findRequiredViewAsType(source, R.id.local, "field 'mLocal'", TextView.class);
        target.mVirtual = Utils.findRequiredViewAsType(source, R.id.virtual, "field 'mVirtual'", TextView.class);
    }

    @Override
    public void unbind() {
        UZoneGuideDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on the binding holds no dialog, so a second unbind throws at the check above.
        this.target = null;

        target.mTitle = null;
        target.mGuide = null;
        target.mClose = null;
        target.mLocal = null;
        target.mVirtual = null;
    }
}

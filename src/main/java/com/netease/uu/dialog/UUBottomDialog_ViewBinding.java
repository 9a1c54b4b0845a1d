/*
 * Binds the title, two spacer views, content, description, button row and cancel text of a
 * UUBottomDialog into its fields, then clears all seven in unbind.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class UUBottomDialog_ViewBinding implements Unbinder {
    private UUBottomDialog target;

    public UUBottomDialog_ViewBinding(UUBottomDialog target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The spacers are plain Views, so they are found but not type-checked. A missing id still
        // throws.
        target.mSpaceTop = Utils.findRequiredView(source, R.id.space_top, "field 'mSpaceTop'");
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mSpaceBottom = Utils.findRequiredView(source, R.id.space_bottom, "field 'mSpaceBottom'");
        target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'mButtonContainer'", LinearLayout.class);
        // Field mCancel is filled from the id button_cancel. The quoted text is what the exception
        // names if that id is absent.
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        UUBottomDialog target = this.target;
        // Only the first unbind succeeds; later calls throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSpaceTop = null;
        target.mContent = null;
        target.mDesc = null;
        target.mSpaceBottom = null;
        target.mButtonContainer = null;
        target.mCancel = null;
    }
}

/*
 * Binds the rounded top image, message, hint and two buttons of a TopImageDialog into its fields,
 * and clears them again in unbind.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.RoundedImageView;

@SuppressWarnings("unchecked")
public class TopImageDialog_ViewBinding implements Unbinder {
    private TopImageDialog target;

    public TopImageDialog_ViewBinding(TopImageDialog target, View source) {
        this.target = target;

        // The image id must hold a RoundedImageView. A plain ImageView there would make this
        // lookup throw.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RoundedImageView.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        target.mPositive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'mPositive'", TextView.class);
        target.mNegative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'mNegative'", TextView.class);
    }

    @Override
    public void unbind() {
        TopImageDialog target = this.target;
        // Guards against unbinding twice: target is set to null right after this check, so a
        // second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mMessage = null;
        target.mHint = null;
        target.mPositive = null;
        target.mNegative = null;
    }
}

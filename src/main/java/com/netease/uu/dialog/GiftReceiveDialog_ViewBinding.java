/*
 * Connects the view fields of a GiftReceiveDialog to the views of its inflated layout, and later
 * clears them. The constructor looks up each id inside the given source view and writes the result
 * straight into the dialog's fields, so those fields cannot be private. unbind drops the dialog
 * reference first and then nulls every field, so it can run only once.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class GiftReceiveDialog_ViewBinding implements Unbinder {
    private GiftReceiveDialog target;

    public GiftReceiveDialog_ViewBinding(GiftReceiveDialog target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException naming the quoted field when the id is
        // absent from source, so the layout must contain every id bound here.
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        // The AsType lookups also cast the view, and they fail the same way if the view at that id
        // is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mBookingUsage = Utils.findRequiredViewAsType(source, R.id.booking_usage, "field 'mBookingUsage'", TextView.class);
        target.mCodeContainer = Utils.findRequiredView(source, R.id.code_container, "field 'mCodeContainer'");
        target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
        target.mDesc = Utils.findRequiredView(source, R.id.desc, "field 'mDesc'");
        target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
        target.mCopy = Utils.findRequiredView(source, R.id.copy, "field 'mCopy'");
        target.mKnow = Utils.findRequiredView(source, R.id.i_know, "field 'mKnow'");
        target.mTimeLimit = Utils.findRequiredViewAsType(source, R.id.time_limit, "field 'mTimeLimit'", TextView.class);
        target.mUsage = Utils.findRequiredViewAsType(source, R.id.usage, "field 'mUsage'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftReceiveDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClose = null;
        target.mTitle = null;
        target.mBookingUsage = null;
        target.mCodeContainer = null;
        target.mBottomContainer = null;
        target.mDesc = null;
        target.mCode = null;
        target.mCopy = null;
        target.mKnow = null;
        target.mTimeLimit = null;
        target.mUsage = null;
    }
}

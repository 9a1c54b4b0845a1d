/*
 * Butter Knife binding that finds the label spinner, sort spinner and shadow view in the inflated
 * layout, assigns them to the fragment's fields, and sets those fields back to null on unbind.
 */
package com.netease.uu.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.spinner.SimpleSpinner;
import com.netease.uu.widget.spinner.UUSpinner;

public class CategoryAlbumFragment_ViewBinding implements Unbinder {
    private CategoryAlbumFragment target;

    public CategoryAlbumFragment_ViewBinding(CategoryAlbumFragment target, View source) {
        this.target = target;

        target.mLabelAlbumSpinner = Utils.b(source, R.id.label_album_spinner, "field 'mLabelAlbumSpinner'",
            UUSpinner.class);
        target.mSortSpinner = Utils.b(source, R.id.sort_spinner, "field 'mSortSpinner'",
            SimpleSpinner.class);
        // The quoted field name is used in the error raised when the view id is missing from the
        // layout.
        target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    }

    @Override
    public void unbind() {
        CategoryAlbumFragment target = this.target;
        // Only one unbind is allowed: target is cleared before the fields, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLabelAlbumSpinner = null;
        target.mSortSpinner = null;
        target.mShadow = null;
    }

}

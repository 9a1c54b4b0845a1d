/*
 * Binds the label-grid row holder's two views by resource id: the category name as a TextView and
 * the sub-album chips as a ChipGroup. onBindViewHolder in the adapter fills both; unbind() leaves
 * both fields set.
 */
package com.netease.uu.album;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.netease.uu.R;

public class LabelGridAdapter$LabelGridHolder_ViewBinding implements Unbinder {
    public LabelGridAdapter$LabelGridHolder_ViewBinding(LabelGridAdapter.LabelGridHolder target, View source) {
        target.albumLabelCategoryName = Utils.findRequiredViewAsType(source, R.id.album_label_category_name, "field 'albumLabelCategoryName'", TextView.class);
        target.subAlbumGrid = Utils.findRequiredViewAsType(source, R.id.sub_album_grid, "field 'subAlbumGrid'", ChipGroup.class);
    }

    @Override
    public void unbind() {
    }
}

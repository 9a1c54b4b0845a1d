/*
 * Copies the two child views of a sort-album row into the holder's image and title fields as soon
 * as the binding is built, so the holder can be used right after construction.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.ps.share.view.RoundedImageView;

public class SortAlbumAdapter$Holder_ViewBinding implements Unbinder {
    public SortAlbumAdapter$Holder_ViewBinding(SortAlbumAdapter.Holder target, View source) {
        // Looks each view up by id under source and casts it to the given class; the quoted field
        // name is used in the error thrown when the view is absent.
        target.image = Utils.findRequiredViewAsType(source, R.id.riv_sort_image, "field 'image'",
                RoundedImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_sort_title, "field 'title'",
                TextView.class);
    }

    @Override
    public void unbind() {
    }
}

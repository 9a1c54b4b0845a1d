/*
 * Fills DiscoverWindowDialog's close view and its image by resource id, with the image typed as an
 * ImageView. unbind() leaves both fields set.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class DiscoverWindowDialog_ViewBinding implements Unbinder {
    public DiscoverWindowDialog_ViewBinding(DiscoverWindowDialog target, View source) {
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Finds the view with id view_pager in the row and binds it to the holder's mViewPager, requiring
 * it to be a GalleryViewPager; unbind releases nothing.
 */
package com.netease.uu.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.GalleryViewPager;

public class GalleryHolder_ViewBinding implements Unbinder {
    public GalleryHolder_ViewBinding(GalleryHolder target, View source) {
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field \'mViewPager\'", GalleryViewPager.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Binds the root, toolbar and pager of an ImageViewerActivity from the given view with Butter
 * Knife's required lookups. These throw if an id is missing or, for the toolbar and pager, if the
 * view is of another class. unbind clears nothing.
 */
package com.netease.uu.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class ImageViewerActivity_ViewBinding implements Unbinder {
    public ImageViewerActivity_ViewBinding(ImageViewerActivity imageViewerActivity, View view) {
        imageViewerActivity.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
        imageViewerActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        imageViewerActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}

package com.netease.uu.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class ImageViewerActivity_ViewBinding implements Unbinder {
    /**
     * R.id.root, R.id.toolbar and R.id.pager are also read by other bindings in this package, so
     * renaming them affects those too.
     */
    public ImageViewerActivity_ViewBinding(ImageViewerActivity imageViewerActivity, View view) {
        imageViewerActivity.mRoot = a_2.d(view, R.id.root, "field 'mRoot'");
        imageViewerActivity.mToolbar = a_2.e(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        imageViewerActivity.mViewPager = a_2.e(view, R.id.pager, "field 'mViewPager'", ViewPager.class);
    }
}

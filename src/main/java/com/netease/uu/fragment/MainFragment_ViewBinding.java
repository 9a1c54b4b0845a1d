/*
 * Looks up three views in source by id and assigns them to MainFragment's fields, checking the
 * type of the first two. ButterKnife's Utils fails with an error naming the field when an id is
 * missing.
 */
package com.netease.uu.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.netease.uu.R;
import com.netease.uu.widget.NotSwipeViewPager;

/**
 * Binds MainFragment's views (its @BindView fields), as ButterKnife's generator would.
 */
public class MainFragment_ViewBinding implements Unbinder {
    public MainFragment_ViewBinding(MainFragment target, View source) {
        target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bott_nav, "field 'mBottomNavigationView'", BottomNavigationView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NotSwipeViewPager.class);
        // mRoot is taken as a plain View, with no type check.
        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    }

    @Override
    public void unbind() {
    }
}

/*
 * Binds each view field of AllGameFragment by looking up its id in the given root view; the
 * required lookups throw when an id is missing, and the AsType variants also check the view's
 * class. unbind does nothing, so the fields keep their views after it is called.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;

public class AllGameFragment_ViewBinding implements Unbinder {
    public AllGameFragment_ViewBinding(AllGameFragment fragment, View source) {
        fragment.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        fragment.mSearch = Utils.findRequiredView(source, R.id.search, "field 'mSearch'");
        fragment.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        fragment.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
        fragment.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
        fragment.mFailedLayout = Utils.findRequiredView(source, R.id.layout_failed, "field 'mFailedLayout'");
        fragment.mRetry = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry'");
    }

    @Override
    public void unbind() {
    }
}

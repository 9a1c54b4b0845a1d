/*
 * Fills the fragment's seven view fields from an inflated layout by resource id, requiring each
 * view to be present and, for the tabs and pager, to be of the expected type. The fragment's
 * onViewCreated dereferences these fields, so they must be set first.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.LeaderBoardTabLayout;

public class LeaderboardFragment_ViewBinding implements Unbinder {
    public LeaderboardFragment_ViewBinding(LeaderboardFragment target, View source) {
        // The quoted text names the field in the exception thrown when this id is missing from the
        // layout.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mTopBar = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", LeaderBoardTabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
        target.mFailedContainer = Utils.findRequiredView(source, R.id.failed_container, "field 'mFailedContainer'");
        target.mRetry = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry'");
    }

    /**
     * Unbinding does nothing here, so the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}

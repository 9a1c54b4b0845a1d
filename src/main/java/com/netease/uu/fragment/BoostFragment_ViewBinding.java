/*
 * Binds BoostFragment's toolbar, tab strip, pager, network-failure banner and marquee container,
 * text and close views. These are the fields that BoostFragment's setup and event handlers read.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.MarqueeTextView;
import com.netease.uu.widget.UUTabLayout;

public class BoostFragment_ViewBinding implements Unbinder {
    /**
     * All seven lookups are required, so the layout must contain each id; a missing id or a wrong
     * view class throws here.
     */
    public BoostFragment_ViewBinding(BoostFragment boostFragment, View view) {
        boostFragment.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        boostFragment.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'mTabLayout'", UUTabLayout.class);
        boostFragment.mPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'mPager'", ViewPager.class);
        boostFragment.mNetworkFailure = Utils.findRequiredView(view, R.id.network_failure, "field 'mNetworkFailure'");
        boostFragment.mMarqueeContainer = Utils.findRequiredView(view, R.id.marquee_container, "field 'mMarqueeContainer'");
        boostFragment.mMarqueeText = Utils.findRequiredViewAsType(view, R.id.marquee_text, "field 'mMarqueeText'", MarqueeTextView.class);
        boostFragment.mMarqueeClose = Utils.findRequiredView(view, R.id.marquee_close, "field 'mMarqueeClose'");
    }

    /**
     * Clears nothing, so BoostFragment keeps its views after unbind.
     */
    @Override
    public void unbind() {
    }
}

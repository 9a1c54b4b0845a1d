/*
 * Copies the tab strip, pager and enter-community views from the inflated root into a
 * CommunityTabFragment's fields; each lookup requires the id to exist and the view to have the
 * requested type, and no reference to the fragment is kept.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;

public class CommunityTabFragment_ViewBinding implements Unbinder {
  public CommunityTabFragment_ViewBinding(CommunityTabFragment target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mEnterCommunity = Utils.findRequiredView(source, R.id.enter_community, "field 'mEnterCommunity'");
  }

    @Override
    public void unbind() {
    }
}

/*
 * Fills the four view fields of GamesFragment from the inflated view by id. Each lookup is
 * required, so a layout missing one of these ids fails when binding.
 */
package com.netease.uu.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.NotSwipeViewPager;
import com.netease.uu.widget.UUTabLayout;

public class GamesFragment_ViewBinding implements Unbinder {
  public GamesFragment_ViewBinding(GamesFragment target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_category, "field 'mTabLayout'", UUTabLayout.class);
    // The status bar is kept as a plain View; the other three are cast to their declared types.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", NotSwipeViewPager.class);
  }

  @Override
  public void unbind() {
  }
}

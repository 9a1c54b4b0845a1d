/*
 * Looks up the bottom tab bar and the view pager in the given root view and assigns them to the
 * activity's fields, throwing if either view is absent or has the wrong type.
 */
package com.netease.uu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.BottomTabLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBottomTabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomTabLayout'", BottomTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both fields and the target are nulled, so a second unbind throws instead of passing
    // silently.
    target.mBottomTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}

/*
 * Fills the five view fields of AllGamesActivity from source by R.id, passing the view class for
 * the typed ones, and unbind nulls the same fields after dropping the target, throwing if called
 * twice.
 */
package com.netease.uu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.netease.uu.R;
import com.netease.uu.widget.UUSlidingTabLayout;

public class AllGamesActivity_ViewBinding<T extends AllGamesActivity> implements Unbinder {
  protected T target;

  public AllGamesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRoot = b_2.a(source, R.id.root, "field 'mRoot'");
    target.mPager = b_2.b(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mMyGames = b_2.b(source, R.id.my_games, "field 'mMyGames'", ImageView.class);
    target.mSearch = b_2.a(source, R.id.search, "field 'mSearch'");
    target.mTab = b_2.b(source, R.id.tabs, "field 'mTab'", UUSlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mPager = null;
    target.mMyGames = null;
    target.mSearch = null;
    target.mTab = null;
  }
}

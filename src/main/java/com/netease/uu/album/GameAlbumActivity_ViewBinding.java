/*
 * Wires the views of the album activity's layout into the activity's fields when the binding is
 * constructed with the activity and its root view. Each of the eleven fields is looked up under
 * source by its resource id, and the string passed with each lookup names the field it fills.
 * Fields typed as a plain View go through findRequiredView, while the rest also pass the class
 * they are expected to have.
 */
package com.netease.uu.album;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.widget.spinner.SimpleSpinner;
import com.netease.uu.widget.spinner.UUSpinner;

public class GameAlbumActivity_ViewBinding implements Unbinder {
	public GameAlbumActivity_ViewBinding(GameAlbumActivity target, View source) {
		target.mLoadingView = Utils.e(source, R.id.progress_loading, "field 'mLoadingView'", LottieAnimationView.class);
		target.mFailedLayout = Utils.findRequiredView(source, R.id.failed_layout, "field 'mFailedLayout'");
		target.mToolbar = Utils.e(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mToolbarContainer = Utils.findRequiredView(source, R.id.toolbar_container, "field 'mToolbarContainer'");
		target.mViewPagerContainer = Utils.findRequiredView(source, R.id.view_pager_container, "field 'mViewPagerContainer'");
		target.mViewPager = Utils.e(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mTabLayout = Utils.e(source, R.id.tab_bar, "field 'mTabLayout'", TabLayout.class);
		target.mLabelAlbumSpinner = Utils.e(source, R.id.label_album_spinner, "field 'mLabelAlbumSpinner'", UUSpinner.class);
		target.mSortSpinner = Utils.e(source, R.id.sort_spinner, "field 'mSortSpinner'", SimpleSpinner.class);
		target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
		target.mFragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
	}

	/**
	 * The body is empty, so calling unbind leaves every assigned field still holding its view.
	 */
	@Override
	public void unbind() {}
}

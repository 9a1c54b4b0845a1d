/*
 * Fills the fragment's list, failed layout, loading animation and retry fields from its root view
 * by resource id. The list and the loading view must be of the given classes. unbind has an empty
 * body and clears nothing.
 */
package com.netease.uu.album;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.uu.R;

public class GameBriefListFragment_ViewBinding implements Unbinder {
	public GameBriefListFragment_ViewBinding(GameBriefListFragment target, View source) {
		target.mListView = Utils.findRequiredViewAsType(source, R.id.game_brief_list, "field 'mListView'", RecyclerView.class);
		target.mFailedLayout = Utils.findRequiredView(source, R.id.failed_layout, "field 'mFailedLayout'");
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mLoadingView'", LottieAnimationView.class);
		target.mRetry = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetry'");
	}

	@Override
	public void unbind() {}
}

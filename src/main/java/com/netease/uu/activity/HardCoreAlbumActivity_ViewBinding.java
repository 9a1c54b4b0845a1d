package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;
import com.netease.uu.widget.HardCoreProgressView;
import com.netease.uu.widget.StackView;

public class HardCoreAlbumActivity_ViewBinding implements Unbinder {
    /**
     * Fills fields of HardCoreAlbumActivity, which must stay visible to this package.
     * R.id.layout_loading_failed and R.id.tv_retry are the same pair the game detail and search
     * bindings read, under other field names.
     */
    public HardCoreAlbumActivity_ViewBinding(HardCoreAlbumActivity hardCoreAlbumActivity, View view) {
        hardCoreAlbumActivity.mStatusBar = a_2.d(view, R.id.status_bar, "field 'mStatusBar'");
        hardCoreAlbumActivity.mToolbar = a_2.e(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        hardCoreAlbumActivity.mProgressView = a_2.e(view, R.id.hc_progress, "field 'mProgressView'", HardCoreProgressView.class);
        hardCoreAlbumActivity.mFailedContainer = a_2.d(view, R.id.layout_loading_failed, "field 'mFailedContainer'");
        hardCoreAlbumActivity.mRetry = a_2.d(view, R.id.tv_retry, "field 'mRetry'");
        hardCoreAlbumActivity.mLoading = a_2.d(view, R.id.loading, "field 'mLoading'");
        hardCoreAlbumActivity.mStackView = a_2.e(view, R.id.card_stack, "field 'mStackView'", StackView.class);
        hardCoreAlbumActivity.mBottomContainer = a_2.d(view, R.id.bottom_container, "field 'mBottomContainer'");
        hardCoreAlbumActivity.mPrevious = a_2.d(view, R.id.previous, "field 'mPrevious'");
        hardCoreAlbumActivity.mRefresh = a_2.d(view, R.id.refresh, "field 'mRefresh'");
        // Only the next control is passed Button.class; previous and refresh pass no class.
        hardCoreAlbumActivity.mNext = a_2.e(view, R.id.next, "field 'mNext'", Button.class);
    }
}

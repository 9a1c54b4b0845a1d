/*
 * Binds eleven views of HardCoreAlbumActivity from the given root by id using Butter Knife's Utils
 * lookups. Each lookup throws an IllegalStateException naming the field when the id is absent, and
 * the typed ones also throw when the view is not of the stated class. Steps run in order, so a
 * failure leaves the fields after it unassigned. unbind is empty, so the bindings outlive it.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.HardCoreProgressView;
import com.netease.uu.widget.StackView;

public class HardCoreAlbumActivity_ViewBinding implements Unbinder {
    public HardCoreAlbumActivity_ViewBinding(HardCoreAlbumActivity hardCoreAlbumActivity, View view) {
        hardCoreAlbumActivity.mStatusBar = Utils.findRequiredView(view, R.id.status_bar, "field 'mStatusBar'");
        hardCoreAlbumActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        hardCoreAlbumActivity.mProgressView = Utils.findRequiredViewAsType(view, R.id.hc_progress, "field 'mProgressView'", HardCoreProgressView.class);
        // The failed-state container and its retry target use the layout_loading_failed and
        // tv_retry ids, the same ids GameDetailActivity binds.
        hardCoreAlbumActivity.mFailedContainer = Utils.findRequiredView(view, R.id.layout_loading_failed, "field 'mFailedContainer'");
        hardCoreAlbumActivity.mRetry = Utils.findRequiredView(view, R.id.tv_retry, "field 'mRetry'");
        hardCoreAlbumActivity.mLoading = Utils.findRequiredView(view, R.id.loading, "field 'mLoading'");
        hardCoreAlbumActivity.mStackView = Utils.findRequiredViewAsType(view, R.id.card_stack, "field 'mStackView'", StackView.class);
        hardCoreAlbumActivity.mBottomContainer = Utils.findRequiredView(view, R.id.bottom_container, "field 'mBottomContainer'");
        hardCoreAlbumActivity.mPrevious = Utils.findRequiredView(view, R.id.previous, "field 'mPrevious'");
        hardCoreAlbumActivity.mRefresh = Utils.findRequiredView(view, R.id.refresh, "field 'mRefresh'");
        // mNext is the only control here checked as a Button, while mPrevious and mRefresh are
        // kept as plain View.
        hardCoreAlbumActivity.mNext = Utils.findRequiredViewAsType(view, R.id.next, "field 'mNext'", Button.class);
    }

    @Override
    public void unbind() {
    }
}

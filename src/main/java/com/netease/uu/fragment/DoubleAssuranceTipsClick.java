/*
 * Close handler for the double assurance tip in the floating panel: hides the panel, drops the
 * extra bottom list padding and records in AppPrefs that the tip was closed.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.utils.AppPrefs;

class DoubleAssuranceTipsClick extends SafeClickListener {

    final BoostListFragment fragment;

    DoubleAssuranceTipsClick(BoostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        fragment.mFloatItemView.setVisibility(View.GONE);
        fragment.setListPadding(false);
        AppPrefs.closeDoubleAssuranceTips();
    }
}

/*
 * Gives HeaderFooterAdapter one header that is always visible and no footer. The header view comes
 * from UZoneFragment.getHeaderView(), which inflates it on the first call and returns the cached
 * view after that.
 */
package com.netease.uu.fragment;

import android.view.View;

import com.netease.uu.adapter.HeaderFooterAdapter;

class GameSpaceHeaderCallback implements HeaderFooterAdapter.ExtraViewsCallback {
    final UZoneFragment fragment;

    GameSpaceHeaderCallback(UZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public boolean isFooterVisible() {
        return false;
    }

    @Override
    public View getHeaderView() {
        return fragment.getHeaderView();
    }

    @Override
    public View getFooterView() {
        return null;
    }
}

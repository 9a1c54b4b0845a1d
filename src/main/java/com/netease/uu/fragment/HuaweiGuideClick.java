/*
 * Opens the Huawei guide web page in WebViewActivity with an empty title, using the context of the
 * clicked view.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.WebUrls;

class HuaweiGuideClick extends SafeClickListener {

    HuaweiGuideClick(BoostListFragment fragment) {
    }

    @Override
    protected void onViewClick(View v) {
        WebViewActivity.start(v.getContext(), "", WebUrls.Guide.HUAWEI);
    }
}

/*
 * Opens the vivo user guide web page in WebViewActivity from the empty-list button, titled with
 * the fragment's vivo_user_guide string.
 */
package com.netease.uu.fragment;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.WebUrls;

class VivoGuideClick extends SafeClickListener {

    final BoostListFragment fragment;

    VivoGuideClick(BoostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onViewClick(View v) {
        WebViewActivity.start(v.getContext(), fragment.getString(R.string.vivo_user_guide), WebUrls.Guide.VIVO);
    }
}

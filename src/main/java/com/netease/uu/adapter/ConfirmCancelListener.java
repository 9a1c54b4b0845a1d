/*
 * Runs when the cancel is confirmed. It reads the plugin through the CancelDownloadListener that
 * created it and asks PluginDownloadUtils to cancel that plugin's download.
 */
package com.netease.uu.adapter;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.utils.PluginDownloadUtils;

class ConfirmCancelListener extends SafeClickListener {

    final CancelDownloadListener listener;

    ConfirmCancelListener(CancelDownloadListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onViewClick(View view) {
        PluginDownloadUtils.cancelDownload(listener.plugin);
    }
}

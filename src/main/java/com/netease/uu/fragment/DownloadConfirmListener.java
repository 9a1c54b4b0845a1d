/*
 * Handles the confirm button of the download dialog. A click asks for external storage write
 * access. A DownloadPermissionCallback gets this listener, and its fields supply everything the
 * download needs.
 */
package com.netease.uu.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.view.View;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.uu.R;

class DownloadConfirmListener extends SafeClickListener {
    /**
     * Read later by DownloadPermissionCallback when the permission result arrives, so they hold
     * the clicked download's values unchanged.
     */
    final WebViewFragment fragment;
    final String url, mimeType, contentDisposition;
    final DownloadManager manager;

    DownloadConfirmListener(WebViewFragment fragment, String url,
                            String mimeType, String contentDisposition,
                            DownloadManager manager) {
        this.fragment = fragment;
        this.url = url;
        this.mimeType = mimeType;
        this.contentDisposition = contentDisposition;
        this.manager = manager;
    }

    @Override
    protected void onViewClick(View v) {
        PermissionUtils.request(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new DownloadPermissionCallback(this), R.string.download_request_storage_permission, R.string.carry_on, R.string.cancel);
    }
}

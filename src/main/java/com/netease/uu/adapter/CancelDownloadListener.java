/*
 * Asks the user to confirm before cancelling a plugin download. A tap on the row's delete button
 * opens a dialog, and its positive button hands this listener to ConfirmCancelListener, which
 * cancels the download.
 */
package com.netease.uu.adapter;

import android.view.View;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.Plugin;

class CancelDownloadListener extends SafeClickListener {

    /**
     * ConfirmCancelListener reads this on confirm, so the cancel applies to the plugin bound when
     * this listener was created.
     */
    final Plugin plugin;

    CancelDownloadListener(PluginListAdapter.Holder holder, Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    protected void onViewClick(View view) {
        UUAlertDialog dialog = new UUAlertDialog(view.getContext());
        dialog.setMessage(R.string.cancel_download_task_confirm_with_download_cache_deleted);
        dialog.setPositiveButton(R.string.cancel_download_task, new ConfirmCancelListener(this));
        dialog.setNegativeButton(R.string.no, null);
        dialog.show();
    }
}

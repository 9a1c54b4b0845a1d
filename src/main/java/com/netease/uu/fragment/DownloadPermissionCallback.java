/*
 * Acts on the result of the storage permission request that DownloadConfirmListener starts. When
 * access is granted, it builds a DownloadManager request from the listener's URL, MIME type and
 * content disposition, saves the file into the public Downloads folder and shows a toast with the
 * URL. When access is denied and the system will not ask again, it shows a dialog that leads to
 * the app's system settings page. Every result also logs its attempt count under the tag
 * "download".
 */
package com.netease.uu.fragment;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUApplication;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.log.permission.AuthorityLogFactory;
import com.netease.uu.widget.UUToast;

class DownloadPermissionCallback implements PermissionUtils.PermissionCallback {
    /**
     * Source of the download parameters, and of the fragment whose activity hosts the settings
     * dialog.
     */
    final DownloadConfirmListener listener;

    DownloadPermissionCallback(DownloadConfirmListener listener) {
        this.listener = listener;
    }

    private void showStoragePermissionDialog(Context context) {
        UUAlertDialog dialog = new UUAlertDialog(context);
        dialog.setMessage(R.string.download_request_storage_permission_in_setting);
        dialog.setPositiveButton(R.string.go_to_settings, new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Uses the application context rather than the dialog's, so the NEW_TASK flag
                // below is needed to start an activity from it.
                Application application = UUApplication.getInstance();
                Uri uri = Uri.fromParts("package", application.getPackageName(), null);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils.startActivity(application, intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onGranted() {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(listener.url));
            request.allowScanningByMediaScanner();
            request.setMimeType(listener.mimeType);
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // URLUtil takes a filename from the Content-Disposition header when there is one, and
            // otherwise from the URL's last path segment and the MIME type.
            String fileName = URLUtil.guessFileName(listener.url, listener.contentDisposition, listener.mimeType);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            listener.manager.enqueue(request);
            UUToast.display(R.string.begin_download_template, listener.url);
        } catch (NullPointerException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            UUToast.display(R.string.download_failed_unknown_error);
        }
    }

    @Override
    public void onDenied() {
        // After a denial, a false rationale result means the system will no longer show the
        // prompt, so only then is the settings dialog offered. A null activity means the fragment
        // has detached, and nothing is shown.
        if (listener.fragment.getActivity() != null &&
                !ActivityCompat.shouldShowRequestPermissionRationale(listener.fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showStoragePermissionDialog(listener.fragment.getActivity());
        }
    }

    @Override
    public void onResult(int times) {
        LogManager.send(AuthorityLogFactory.newLog(times, "download"));
    }
}

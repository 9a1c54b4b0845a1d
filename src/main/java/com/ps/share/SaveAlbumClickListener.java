/*
 * Inherits the share sheet's double-tap guard and acts in onShareClick. From Android 10 on it
 * saves the bitmap directly; below that it asks for WRITE_EXTERNAL_STORAGE through
 * PermissionHelper and saves only once the permission is granted.
 */
package com.ps.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.netease.ps.share.utils.permission.PermissionHelper;
import com.netease.uu.R;
import com.ps.share.view.OnShareClickListener;

/**
 * "Save to album" under an image share's preview: saves the shown bitmap; below Android 10 it asks
 * for storage first, telling the sheet's caller of each step of the ask (its permission callback).
 */
public class SaveAlbumClickListener extends OnShareClickListener {
    private final ShareProActivity activity;
    private final Bitmap bitmap;

    public SaveAlbumClickListener(ShareProActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onShareClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // No storage permission is requested here from Android 10 on.
            activity.saveToAlbum(activity, bitmap);
            return;
        }
        // Read once per tap, before the request. It may be null, in which case each step below
        // only does its own work.
        PermissionHelper.PermissionCallback caller = ShareProActivity.getLastPermissionRequest(activity);
        PermissionHelper.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The caller hears each result first, then this listener acts on it.
                if (caller != null) caller.onGranted();
                activity.saveToAlbum(activity, bitmap);
            }

            @Override
            public void onRequest() {
                if (caller != null) caller.onRequest();
            }

            @Override
            public void onDenied(int type) {
                if (caller != null) caller.onDenied(type);
                // A denial also sends a SAVE_ALBUM result carrying the storage-denied message; a
                // cancel is only forwarded.
                ShareProResultReceiver.send(activity, false, true, true, "SAVE_ALBUM",
                        activity.getString(R.string.share_library_storage_denied));
            }

            @Override
            public void onCancel() {
                if (caller != null) caller.onCancel();
            }
        }, activity.getString(R.string.share_library_storage_request), activity.getString(R.string.share_library_carry_on),
                activity.getString(R.string.share_library_cancel));
    }
}

/*
 * Handles the camera permission result for ChooseImageActivity: on grant it opens the camera,
 * writing to a new external file; on denial it logs the refusal.
 */
package com.netease.uu.activity

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.netease.uu.model.log.permission.AuthorityLogFactory
import shared.modules.app.analytics.AnalyticsHelper
import lib.platform.app.util.ExternalFileHelper
import base.kit.core.util.PermissionCallback

class CameraPermissionCallback(private val activity: ChooseImageActivity) : PermissionCallback {
    override fun onGranted() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The millisecond timestamp gives each photo its own file name.
        val imageFile = "uu_camera_${System.currentTimeMillis()}.jpg"
        val file = ExternalFileHelper.getExternalFile(activity, imageFile)
        // The path is stored on the activity so the 10003 result can read the photo; with no file,
        // no camera is started.
        if (file != null) {
            activity.cameraImagePath = file.absolutePath
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
            activity.startActivityForResult(cameraIntent, 10003)
        }
    }
    override fun onDenied(type: Int) {
        val log = AuthorityLogFactory.newLog(type, "camera")
        AnalyticsHelper.LogManagerHolder.INSTANCE.log(log)
    }

    override fun onRationale() {}
    override fun onCancel() {}
}

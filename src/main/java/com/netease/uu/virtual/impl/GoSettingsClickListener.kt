/*
 * Handles a go-settings click by requesting the external-storage write permission through the
 * framework's permission helper, using message, continue and cancel strings from resources. The
 * result comes back to a nested callback. That callback runs the optional runnable on grant and
 * logs a stats event when the user is sent to settings. Cancel and deny do nothing.
 */
package com.netease.uu.virtual.impl

import android.app.Activity
import android.view.View

import com.netease.uu.R
import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogGoSettingsClickLog

import shared.mobile.app.log.StatsLogger
import com.netease.uu.utils.AppManager
import shared.mobile.sdk.base.util.PermissionCallback
import com.netease.ps.framework.utils.SdkUtils
import com.netease.ps.framework.listener.ViewClickListener

class GoSettingsClickListener(private val gid: String, private val runIfPermissionGranted: Runnable?) : ViewClickListener() {
    override fun onViewClick(v: View) {
        // Uses the view's context when it is an Activity, otherwise falls back to the top activity
        // tracked by AppManager.
        SdkUtils.requestPermission(
            if (v.context is Activity) v.context as Activity
            else AppManager.getInstance().getTopActivity(),
            "android.permission.WRITE_EXTERNAL_STORAGE",
            PermissionResultCallback(gid, runIfPermissionGranted),
            true,
            R.string.virtual_permission_message,
            R.string.carry_on,
            R.string.cancel
        )
    }

    private class PermissionResultCallback(
        private val gid: String,
        private val runIfPermissionGranted: Runnable?
    ) : PermissionCallback {
        override fun onCancel() {
        }

        override fun onGranted() {
            runIfPermissionGranted?.run()
        }

        /**
         * Logs with the gid given at construction; permissionCode is not used.
         */
        override fun onGoSettings(permissionCode: Int) {
            StatsLogger.Holder.instance.log(UZoneGameInstallPermissionDialogGoSettingsClickLog(gid, "storage"))
        }

        override fun onDenied() {
        }
    }
}

/*
 * Click handler for the go-to-settings button of the install-unknown-apps guide. It records a
 * "go_setting" stats event when gid is present. Whether or not gid is present, it then opens the
 * install-unknown-apps settings with the clicked view's context.
 */
package com.netease.uu.virtual.impl

import android.view.View

import com.netease.uu.model.log.uzone.InstallUnknownAppsPermissionGuideDialogButtonClickLog

import shared.mobile.app.log.StatsLogger
import shared.mobile.app.util.SettingsNavigator
import com.netease.ps.framework.listener.ViewClickListener

class GoSettingClickListener(private val gid: String?) : ViewClickListener() {
    override fun onViewClick(v: View) {
        gid?.let {
            StatsLogger.Holder.instance.log(InstallUnknownAppsPermissionGuideDialogButtonClickLog(gid, "go_setting"))
        }
        SettingsNavigator.openInstallUnknownAppsSettings(v.context)
    }
}

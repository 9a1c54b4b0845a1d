/*
 * Click handler that records a close-click stats event for the given gid, tagged "storage". It
 * does nothing else with the view.
 */
package com.netease.uu.virtual.impl

import android.view.View

import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogCloseClickLog

import shared.mobile.app.log.StatsLogger
import com.netease.ps.framework.listener.ViewClickListener

class CloseClickListener(private val gid: String) : ViewClickListener() {
    override fun onViewClick(v: View) {
        StatsLogger.Holder.instance.log(UZoneGameInstallPermissionDialogCloseClickLog(gid, "storage"))
    }
}

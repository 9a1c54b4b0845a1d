package com.netease.uu.model

import com.netease.uu.vpn.ProxyManage
import com.netease.uu.utils.AppPrefs
import ei.CoreManager
import com.netease.ps.framework.utils.PermissionUtils

object GooglePlayDataCleaner {
    /**
     * The value is -1 until a size reading is stored, so any non-negative reading compares as
     * growth against it.
     */
    private var oldGooglePlayDataSize: Long = -1

    init {
        PermissionUtils.queryDataSize("com.android.vending") { oldGooglePlayDataSize = it }
    }

    fun hasGooglePlayInstalled() = CoreManager.get().findPackage("com.android.vending", true) != null

    /*
     * Updated within the last hour and no force stop recorded for that update: marks Google Play active, returns false
     * Otherwise: returns true if the data size shrank, or stayed the same and is below 40K
     */
    fun hasBeenClean(): Boolean {
        var installedTime = PermissionUtils.getLastUpdateTime("com.android.vending")
        val now = System.currentTimeMillis()
        if (AppPrefs.prefs().getLong("N9ohKYh3vRCzAa", -1) == installedTime || now - installedTime >= 1000 * 60 * 60) {
            // If the callback has not set size before the comparison, 0 is compared and counts as
            // shrunk against any positive baseline.
            var size = 0L
            PermissionUtils.queryDataSize("com.android.vending") { size = it }
            // 40 * 1024 is the 40K floor. The baseline moves to every reading, so each call
            // compares with the previous call.
            if (size >= oldGooglePlayDataSize && (size != oldGooglePlayDataSize || size >= 40 * 1024)) {
                oldGooglePlayDataSize = size
                return false
            } else {
                ProxyManage.sGooglePlayActive = false
                oldGooglePlayDataSize = size
                return true
            }
        } else {
            ProxyManage.sGooglePlayActive = true
            return false
        }
    }
}

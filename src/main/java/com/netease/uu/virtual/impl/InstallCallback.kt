/*
 * Bridges the SDK's install results to the app's optional ApkInstallListener and keeps the
 * manager's installedApps list current. On success, it builds a VirtualPackageImpl from the SDK
 * info. Under a lock, it replaces any entry with the same package name, then notifies the
 * listener. Failure codes are normalized before being passed on.
 */
package com.netease.uu.virtual.impl

import shared.mobile.app.virtual.api.ApkInstallListener
import shared.mobile.app.virtual.support.VirtualPackageImpl
import shared.mobile.sdk.virtual.callback.VirtualInstallListener
import com.netease.ps.va.models.VirtualAppInfo

class InstallCallback(private val listener: ApkInstallListener?, private val manager: VirtualManager) : VirtualInstallListener {
    override fun onSuccess(virtualAppInfo: VirtualAppInfo, upgraded: Boolean) {
        // Locks on the VirtualManager class object, so other code that edits installedApps must
        // take the same lock for this remove-then-add to be seen as one step.
        synchronized(VirtualManager::class.java) {
            // No entry is built when the package name or package info is missing. The list is then
            // left unchanged, but the listener is still told of success. The icon is left null
            // here.
            val app = if (virtualAppInfo.packageName == null || virtualAppInfo.packageInfo == null) null else VirtualPackageImpl().apply {
                packageInfo = virtualAppInfo.packageInfo
                packageName = virtualAppInfo.packageName
                userId = virtualAppInfo.userId
                icon = null
                disabled = virtualAppInfo.disabled
            }

            if (app != null) {
                val iterator = manager.installedApps.iterator()
                while (iterator.hasNext()) {
                    // Removes every earlier entry for this package, so after the add an upgrade or
                    // reinstall leaves exactly one.
                    if (iterator.next().packageName == app.packageName) {
                        iterator.remove()
                    }
                }
                manager.installedApps.add(app)
            }
        }
        // Called after the lock is released.
        listener?.onSuccess(upgraded)
    }

    override fun onFailure(errorCode: Int, e: Exception?) {
        // Codes outside the known range are reported as 1.
        val code = when (errorCode) {
            // For example, 7 is passed through, while 0, 14 or a negative code become 1.
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> errorCode
            else -> 1
        }
        listener?.onFailure(code, e)
    }

    override fun onStart() {
        listener?.onStart()
    }
}

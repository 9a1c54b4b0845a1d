/*
 * Exposes the app's AppVirtualSetting through the SDK's VirtualSetting interface by delegating
 * each query to it unchanged. The one exception is the debug flag, which comes from BuildUtils.
 */
package com.netease.uu.virtual.impl

import android.content.Intent

import com.netease.uu.utils.BuildUtils
import shared.mobile.app.virtual.api.AppVirtualSetting
import shared.mobile.sdk.virtual.setting.VirtualSetting

class VirtualSettingWrapper(private val setting: AppVirtualSetting) : VirtualSetting {
    override fun getHostPackageName(): String = setting.getHostPackageName()

    override fun isIoRedirectEnabled(): Boolean = setting.isIoRedirectEnabled()

    override fun isShortcutAllowed(): Boolean = setting.isShortcutAllowed()

    override fun getPluginPackageName(): String = setting.getPluginPackageName()

    /**
     * Passes pkg through, so the per-package answer is decided entirely by the wrapped setting.
     */
    override fun useRealDataDir(pkg: String): Boolean = setting.useRealDataDir(pkg)

    override fun isNotificationHidden(): Boolean = setting.isNotificationHidden()

    override fun isHostIntent(intent: Intent): Boolean {
        return setting.isHostIntent(intent)
    }

    override fun handleLauncherIntent(intent: Intent) = setting.handleLauncherIntent(intent)

    override fun getProviderAuthority(): String = setting.getProviderAuthority()

    /**
     * Read from the app's build state, so the wrapped setting plays no part in this answer.
     */
    override fun isDebugBuild(): Boolean = BuildUtils.isDebug()
}

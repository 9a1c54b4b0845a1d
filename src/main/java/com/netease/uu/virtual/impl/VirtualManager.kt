/*
 * Connects the app's U-Zone screens to the virtual core, reached through g_2, f_2 and related
 * calls, behind IVirtualManager. A lazily created singleton serves the companion's static calls.
 * installedApps caches the installed U-Zone apps. refreshInstalledApps fills it while initialized
 * is false, and packageObserver's callbacks and uninstallPackage then keep it current, all under
 * the VirtualManager class lock. Lookups such as findApp and getGamePackageName scan a copy taken
 * under that lock. Launch, install, boost and permission paths consult the core together with
 * VirtualConfig's shared maps and sets, keyed by package name or local id, while the @Keep methods
 * route logging, Sentry reporting and boost start and stop.
 */
package com.netease.uu.virtual.impl

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.annotation.Keep
import com.netease.ps.va.models.VirtualAppInfo
import config.AppBuildInfo
import callback.AppCreateCallback
import com.android.volley.VolleyError
import com.elrozo.virtual.client.core.g_2
import com.elrozo.virtual.client.j.f_2
import com.elrozo.virtual.helper.OrientationActivity
import com.elrozo.virtual.os.VUserHandle
import com.netease.ps.va.models.GoogleLoginSuccessLog
import com.netease.ps.va.models.VLocale
import com.netease.ps.va.models.VSimInfo
import com.netease.uu.R
import com.netease.uu.dialog.PermissionDialog
import com.netease.uu.dialog.VirtualDialog
import com.netease.uu.model.Game
import com.netease.uu.model.Plugin
import com.netease.uu.model.PluginState
import com.netease.uu.model.SimInfo
import com.netease.uu.model.log.uzone.InstallUnknownAppsPermissionGuideDialogButtonClickLog
import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogCloseClickLog
import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogGoSettingsClickLog
import com.netease.uu.model.log.uzone.UZoneGameUninstallSuccessLog
import com.netease.uu.model.log.uzone.UZoneGoogleLoginSuccessLog
import com.netease.uu.model.permission.FloatingWindowPermissionInfo
import com.netease.uu.model.permission.ManageUnknownAppSourcesPermissionInfo
import com.netease.uu.model.permission.OverlaysPermissionInfo
import com.netease.uu.model.permission.StartupPermissionInfo
import com.netease.uu.model.permission.StoragePermissionInfo
import com.netease.uu.model.response.BoostListResponse
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.utils.DeviceUtils
import com.netease.uu.utils.UUBroadcastManager
import com.netease.uu.activity.LaunchLoadingActivity
import com.netease.uu.vpn.ProxyManage
import com.netease.uu.widget.UUToast
import com.netease.uu.widget.floating.FloatingBallManager
import com.netease.uu.widget.floating.VirtualProcessFloatingView
import com.netease.uu.utils.AppContext
import com.netease.uu.utils.AppPrefs
import ei.CoreManager
import ei.DeviceUtils2
import common.InstallUnknownAppsShowListener
import common.PackageIdStore
import common.PermissionRequester
import utils.RegionUtils
import common.SentryInitCallback
import common.SettingsOpener
import common.UZoneUpgrader
import dialogs.PermissionShowListener
import com.netease.uu.virtual.ScreenShotListener
import events.PackageStateEvent
import com.netease.uu.utils.TimeFormatter
import gamestate.GameStateReporter
import com.netease.ps.framework.utils.ActivityUtils
import com.netease.ps.framework.utils.StringUtils
import com.netease.ps.framework.utils.VersionUtils
import com.netease.ps.framework.network.RequestManager as NetworkClient
import intents.IntentFactory
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import launch.LaunchCallbacks
import lifecycle.ProcessEventHandler
import com.netease.ps.framework.listener.ViewClickListener
import com.netease.uu.listener.ResponseListener
import observer.PackageObserver
import com.netease.uu.virtual.impl.ProcessStateCallback
import requests.BoostRequest
import com.netease.ps.framework.utils.ActivityLauncher as IntentRouter
import analytics.Analytics
import logging.AppLog
import virtualapi.AppCallbacks
import com.netease.uu.virtual.base.IVirtualManager
import virtualapi.InstallCallback
import com.netease.uu.virtual.VirtualApp as VirtualAppBase
import virtualcore.CallbackAdapter
import virtualcore.DeathRecipientImpl
import virtualcore.InstallApkTask
import virtualcore.PackageInstallChecker
import virtualcore.PackageObserverRegistry
import virtualcore.VirtualConfig
import shared.mobile.app.virtual.VirtualInitializer
import virtualimpl.InstallResultReporter
import virtualimpl.PermissionCloseListener
import virtualimpl.PermissionLaunchListener
import com.netease.uu.virtual.VirtualApp as VirtualAppEntry
import java.io.File
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Every read or write of installedApps shown here holds the monitor of VirtualManager::class.java,
 * so a refresh, an observer callback and an uninstall never interleave on the list.
 */
class VirtualManager : IVirtualManager {
    /**
     * Holds the cache of U-Zone apps across all user ids. Callers outside this class should use
     * getInstalledApps or getInstalledAppsChecked, which hand out a copy taken under the class
     * lock instead of this live list.
     */
    @JvmField val installedApps: MutableList<VirtualAppEntry> = ArrayList()
    /**
     * Maps a local id to a package name for user 0 games. syncLocalIdPackage prunes ids that
     * ProxyManage no longer reports and copies the values into VirtualConfig.localIdList.
     */
    val localIdPackages: MutableMap<String, String> = HashMap()
    /**
     * Becomes true once refreshInstalledApps has rebuilt the cache. Nothing in this class resets
     * it, so later changes reach installedApps only through packageObserver and uninstallPackage.
     */
    var initialized = false

    @Keep
    companion object {
        /**
         * The SYNCHRONIZED lazy mode makes concurrent first accesses share one VirtualManager
         * instead of each building its own.
         */
        @get:Keep
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VirtualManager()
        }

        /**
         * The U-Zone list's static calls (UZoneFragment, VirtualListAdapter), through the app's
         * manager. init also hands the engine the hook of its games' processes.
         */
        @JvmStatic
        fun init() = com.netease.uu.virtual.virtualManager.run {
            // Adds the package observer before initialize runs. The ProcessEventHandler passed
            // next has empty start and stop methods, so the state callback built in initialize
            // forwards to no-ops, and only the process hook has an effect.
            registerPackageObserver()
            initialize(AppContext.getContext(), object : ProcessEventHandler {
                override fun onVirtualProcessStarted() {}

                override fun onVirtualProcessStopped() {}
            }, createVirtualProcessHook(AppContext.getContext()))
        }

        /**
         * Returns null when no cached app, in any user, matches the game.
         */
        @JvmStatic
        fun getPackageName(game: Game): String? = com.netease.uu.virtual.virtualManager.getGamePackageName(game)

        /**
         * Goes through uninstallGame, so GP-detail games report success even when no package was
         * removed.
         */
        @JvmStatic
        fun uninstall(game: Game): Boolean = com.netease.uu.virtual.virtualManager.uninstallGame(game)

        /** The plugin list's calls (PluginActivity, PluginListAdapter). */
        @JvmStatic
        fun isVirtualPlugin(plugin: Plugin): Boolean = plugin.isVirtual()

        /**
         * Passes no Game, so launchGame skips its GP-detail branch, and the result is true only
         * when the internal code is 0.
         */
        @JvmStatic
        fun launch(userId: Int, packageName: String?): Boolean =
            com.netease.uu.virtual.virtualManager.launchGame(userId, packageName, null)

        /** The manager's installPlugin removes the plugin's package from U-Zone (state 1, told to the screens). */
        @JvmStatic
        fun uninstall(plugin: Plugin): Boolean = com.netease.uu.virtual.virtualManager.installPlugin(plugin)
    }

    /**
     * Returns false without asking the core when virtual is disabled or the z() check fails.
     * Otherwise the answer is true only when the object returned for user 0 is non-null and its
     * packageName is exactly com.android.vending. Any throw is printed and gives false.
     */
    override fun isGooglePlayIntent(intent: Intent?): Boolean {
        val result: Boolean
        if (TimeFormatter.virtualDisabled || !isVirtualEngineReady()) {
            result = false
        } else {
            result = try {
                val info = g_2.c().a(intent, 0)
                info != null && "com.android.vending" == info.packageName
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }
        return result
    }

    /**
     * Returns null without touching the cache when the name is not valid or virtual is disabled.
     * Otherwise it scans a fresh copy from getInstalledAppsChecked, which can trigger the one-time
     * refresh, and returns the first entry whose package name and user id both match.
     */
    override fun findApp(userId: Int, packageName: String?): VirtualAppEntry? {
        var appEntry: VirtualAppEntry? = null
        if (StringUtils.isValid(packageName) && this.isVirtualEnabled()) {
            val installedAppsChecked = this.getInstalledAppsChecked()
            val size = installedAppsChecked.size
            for (i in 0 until size) {
                val installedApp = installedAppsChecked[i]
                if (packageName == installedApp.packageName) {
                    if (installedApp.userId == userId) {
                        appEntry = installedApp
                        break
                    }
                }
            }
        }
        return appEntry
    }

    /**
     * A throw from refreshInstalledApps reaches the caller here, unlike in
     * getInstalledAppsChecked. The returned list is a copy, so callers may iterate or change it
     * without the lock.
     */
    override fun getInstalledApps(): MutableList<VirtualAppEntry> {
        var result = mutableListOf<VirtualAppEntry>()
        if (!isVirtualEnabled()) {
            return result
        } else {
            this.refreshInstalledApps()
            result = synchronized(VirtualManager::class.java) { ArrayList<VirtualAppEntry>(installedApps) }
            return result
        }
    }

    /**
     * Refresh errors are printed and swallowed, so this always returns a list. If the first
     * refresh failed, that list is the cache as it stood, which is empty.
     */
    override fun getInstalledAppsChecked(): MutableList<VirtualAppEntry> {
        var result = mutableListOf<VirtualAppEntry>()
        if (!isVirtualEnabled()) {
            return result
        } else {
            try {
                this.refreshInstalledApps()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            result = synchronized(VirtualManager::class.java) { ArrayList<VirtualAppEntry>(installedApps) }
            return result
        }
    }

    /**
     * Only user 0 is searched, so an app present only under another user id counts as not
     * installed.
     */
    override fun isInstalled(packageName: String?): Boolean {
        return StringUtils.isValid(packageName) && this.isVirtualEnabled()
                && this.findApp(0, packageName) != null
    }

    /**
     * An entry still flagged installing counts as not ready, and a missing user 0 entry gives
     * false as well.
     */
    override fun isAppReady(packageName: String?): Boolean {
        var result: Boolean
        val appEntry = this.findApp(0, packageName)
        if (appEntry != null && !appEntry.installing) {
            result = true
        } else {
            result = false
        }

        return result
    }

    /**
     * A later call for the same package overwrites the label stored in VirtualConfig.appLabels.
     */
    override fun setAppLabel(packageName: String, label: String) {
        VirtualConfig.appLabels[packageName] = label
    }

    /**
     * Looks only under user 0, through the same cached scan as findApp.
     */
    override fun getInstalledApp(packageName: String?): VirtualAppBase? {
        return this.findApp(0, packageName)
    }

    /**
     * Returns the a_2.a(context) intent only when g_2.c().C() holds and a_2.f() is false, and null
     * in every other case. checkPermissionsBeforeBoost treats a non-null result as a reason to
     * list the startup permission item.
     */
    override fun getInstallIntent(context: Context): Intent? {
        return if (g_2.c().C() && !com.elrozo.virtual.server.k.a_2.f()) {
            com.elrozo.virtual.f.a_2.a(context)
        } else {
            null
        }
    }

    /**
     * This starts the AccountIntro intent, aimed at com.google.android.gms, in user 0 through
     * startIntent rather than merely resolving it. The answer is true only when that call returns
     * 0. startIntent's -1 for disabled virtual, a core not ready, or a throw gives false.
     */
    override fun isGoogleAccountIntentAvailable(): Boolean = startIntent(Intent("com.google.android.accounts.AccountIntro").apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        `package` = "com.google.android.gms"
    }) == 0

    /**
     * Example: uninstallPackage returns false, but the game opens a GP app detail page, so the
     * result becomes true. Only a true result writes UZoneGameUninstallSuccessLog with the game's
     * gid.
     */
    override fun uninstallGame(game: Game): Boolean {
        var result: Boolean
        val packageName = this.getGamePackageName(game)
        result = this.uninstallPackage(packageName, game.vUserId)
        if (!result && game.isUZoneOpenGPAppDetail()) {
            result = true
        }

        if (result) {
            Analytics.LogWriter.log(UZoneGameUninstallSuccessLog(game.gid))
        }

        return result
    }

    /**
     * A negative user id or an empty name skips the core entirely. The result becomes true only
     * when VirtualConfig.findAppInfo returns info and g_2.c().g(packageName, userId) returns true.
     * Any throw leaves it false.
     */
    fun uninstallPackage(packageName: String?, userId: Int): Boolean {
        var installed = false
        if (StringUtils.isValid(packageName)) {
            try {
                var virtualAppInfo: VirtualAppInfo? = null
                if (userId >= 0 && !TextUtils.isEmpty(packageName)) {
                    val foundAppInfo = VirtualConfig.findAppInfo(userId, packageName)
                    if (foundAppInfo != null && g_2.c().g(packageName, userId)) {
                        virtualAppInfo = foundAppInfo
                    }
                }
                if (virtualAppInfo != null) {
                    installed = true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Only the first cached entry with this package name and user id is dropped. The cache
        // is touched only when the app info was found and the core call above
        // returned true.
        if (installed) {
            // Breaking right after remove keeps the for-each iterator from advancing over a list
            // it has just seen changed.
            synchronized(VirtualManager::class.java) {
                for (installedApp in this.installedApps) {
                    if (packageName == installedApp.packageName && installedApp.userId == userId) {
                        this.installedApps.remove(installedApp)
                        break
                    }
                }

                return installed
            }
        } else {
            return installed
        }
    }

    /**
     * Each id from PackageIdStore is passed with user 0. A throw for one id is discarded, so the
     * remaining ids are still processed, and installedApps is not touched here.
     */
    override fun uninstallPackages() {
        val packageIds = PackageIdStore.getPackageIds()
        val iterator = packageIds.iterator()

        while (iterator.hasNext()) {
            val packageId = iterator.next()

            try {
                g_2.c().e(packageId, 0)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Unlike uninstallPackages, exceptions from the core call reach the caller, and the cache is
     * not changed.
     */
    override fun uninstallPackageSilently(packageName: String?) {
        g_2.c().e(packageName, 0)
    }

    /**
     * The single name is turned into a list by ProcessEventHandler.toPackageList before being
     * passed to e_2.
     */
    override fun stopPackageProcesses(packageName: String) {
        val pkgList = ProcessEventHandler.toPackageList(packageName)
        com.elrozo.virtual.server.q.e_2.a().a(pkgList)
    }

    override fun launchGame(userId: Int, packageName: String?, extra: Game?): Boolean {
        if (extra != null && extra.isUZoneOpenGPAppDetail()) {
            // openGpPreview is set before the Play Store intent starts. It is true for an
            // application id ending in .preview or a preview environment, and false otherwise.
            VirtualConfig.openGpPreview = AppBuildInfo.applicationId.endsWith(".preview") || RegionUtils.isPreviewEnvironment()
            val intent = IntentFactory.create("android.intent.action.VIEW", "com.android.vending")
            intent.data = Uri.parse(extra.openGPAppUrl)
            // Any result other than -1 counts as success for the detail-page path, and the normal
            // launch codes below are never computed.
            val result = f_2.a().b(intent, userId)
            AppLog.LogWriter.info(
                "UZONE",
                "打开GP应用详情页" + if (result == -1) "失败" else "成功"
            )
            return result != -1
        }
        // 0: launched, 1: failed, 2: invalid arguments, 3: install permission missing, 4: permission check required
        val code: Int
        // On API 30 and later a missing install permission gives code 3 before the package name or
        // user id is even checked.
        if (Build.VERSION.SDK_INT >= 30 && !g_2.q().canRequestPackageInstalls()) {
            code = 3
        } else if (userId >= 0 && !TextUtils.isEmpty(packageName)) {
            // Packages listed in orientationPackages are started through OrientationActivity and
            // reported as code 0 with no return value to check.
            if (!VirtualConfig.orientationPackages.contains(packageName)) {
                code = try {
                    // Gives code 4 when h(packageName) holds and C() does not. Otherwise the f_2
                    // launch call decides between 0 and 1, and a throw from either call also gives
                    // 1.
                    if (g_2.c().h(packageName) && !g_2.c().C()) {
                        4
                    } else if (f_2.a().a(userId, packageName)) {
                        0
                    } else {
                        1
                    }
                } catch (e: Throwable) {
                    1
                }
            } else {
                OrientationActivity.a(userId, packageName)
                code = 0
            }
        } else {
            code = 2
        }
        // Example: userId -1 gives code 2, so false is returned and the failure text is logged.
        // Codes 1 through 4 all collapse to false, and callers never see which one occurred.
        val result = code == 0
        if (result) {
            AppLog.LogWriter.info("UZONE", "启动UU空间游戏成功")
        } else {
            AppLog.LogWriter.info("UZONE", "启动UU空间游戏失败")
        }

        return result
    }

    /**
     * Needs both virtual enabled and arm64-v8a anywhere in the device's supported ABI list, not
     * just in first place.
     */
    override fun supportsArm64(): Boolean {
        return isVirtualEnabled() && DeviceUtils.getSupportedAbis()
            .contains("arm64-v8a")
    }

    /**
     * The readiness flag comes from the core's z() and is separate from the virtualDisabled switch
     * checked by isVirtualEnabled.
     */
    fun isVirtualEngineReady(): Boolean {
        return g_2.c().z()
    }

    /**
     * Scans every cached user for the first entry whose name the game matches. The !! holds
     * because refreshInstalledApps and packageObserver add only entries that have a package name.
     */
    override fun getGamePackageName(game: Game?): String? {
        var packageName: String? = null
        if (game != null) {
            val list = this.getInstalledAppsChecked()
            val size = list.size

            for (i in 0 until size) {
                val app = list[i]
                if (game.match(app.packageName!!)) {
                    packageName = app.packageName
                    break
                }
            }
        }

        return packageName
    }

    /**
     * isAppReady looks up the name under user 0 only. A null name from getGamePackageName finds
     * nothing and gives false.
     */
    override fun isGameLaunchable(game: Game?): Boolean {
        return this.isAppReady(this.getGamePackageName(game))
    }

    /**
     * Returns false with nothing shown when the game needs no UU upgrade first. It returns true
     * after either showing the unsupported toast or opening the upgrade prompt with a
     * ScreenShotListener for the game.
     */
    override fun addGameToUZone(context: Context, game: Game): Boolean {
        if (!game.shouldUpgradeUUVersionBeforeAddToUZone()) {
            return false
        } else if (!AppPrefs.isUZoneUpgradeSupported()) {
            UUToast.display(R.string.function_not_support)
            return true
        } else {
            UZoneUpgrader.show(context, ScreenShotListener(context, game))
            return true
        }
    }

    /**
     * A null package does nothing at all. Otherwise the use is recorded under the game's localId
     * before any launch attempt.
     */
    override fun launchGameInVirtual(context: Context, userId: Int, game: Game, packageName: String?) {
        val result = packageName != null
        if (result) {
            com.netease.uu.database.GameRecordStore.getInstance().recordUse(game.localId)
            var installed: Boolean = false
            if (!game.isUZoneOpenGPAppDetail()) {
                try {
                    // GP-detail games skip this check, and a throw leaves installed false, so both
                    // cases go to LaunchLoadingActivity. That activity receives user_id, package
                    // and the game as extras instead of launching directly.
                    installed = g_2.c().a(packageName, userId, false)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            if (installed) {
                launchGame(userId, packageName, game)
            } else {
                val intent = Intent(context, LaunchLoadingActivity::class.java)
                intent.putExtra("user_id", userId)
                intent.putExtra("package", packageName)
                intent.putExtra("game", game as Parcelable)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Removes the pending marker and the locale override keyed by the game's package. A game with
     * no cached package leaves both untouched.
     */
    override fun clearGameState(game: Game) {
        val packageName = this.getGamePackageName(game)
        if (packageName != null) {
            VirtualConfig.pendingGames.remove(packageName)
            VirtualConfig.vLocales.remove(packageName)
        }
    }

    override fun resolveActivityInfo(intent: Intent, userId: Int): ActivityInfo? {
        return g_2.c().a(intent, userId)
    }

    /**
     * Both language and country must be non-empty. Otherwise any locale already stored stays in
     * place instead of being removed.
     */
    override fun setPackageLocale(packageName: String, language: String?, country: String?) {
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            VirtualConfig.vLocales.put(packageName, VLocale(language!!, country!!))
        }
    }

    /**
     * Only ever adds. A false flag or an empty name does nothing, so clearing goes through
     * clearPackageFlags.
     */
    override fun setSkipBoostFlag(packageName: String?, skip: Boolean) {
        if (skip && !TextUtils.isEmpty(packageName)) {
            VirtualConfig.skipBoostPackages.add(packageName)
        }
    }

    /**
     * Same shape as setSkipBoostFlag: it only adds, and clearPackageFlags removes from both sets.
     */
    override fun setAutoBoostFlag(packageName: String?, auto: Boolean) {
        if (auto && !TextUtils.isEmpty(packageName)) {
            VirtualConfig.autoBoostPackages.add(packageName)
        }
    }

    /**
     * Removes the name from both the skip and the auto boost sets. Exceptions from either removal
     * are discarded.
     */
    override fun clearPackageFlags(packageName: String?) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                VirtualConfig.skipBoostPackages.remove(packageName)
                VirtualConfig.autoBoostPackages.remove(packageName)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * A null info removes the entry. An info with any of mcc, mnc or iso null is ignored and
     * leaves the stored value as it was.
     */
    override fun setSimInfo(packageName: String, info: SimInfo?) {
        if (info == null) {
            VirtualConfig.simInfos.remove(packageName)
        } else if (info.mcc != null && info.mnc != null && info.iso != null) {
            val mcc = info.mcc
            val mnc = info.mnc
            val iso = info.iso
            // An existing VSimInfo is updated in place, so any holder of that object sees the new
            // mcc, mnc and iso. A missing one is created and stored first.
            var simInfo: VSimInfo? = VirtualConfig.simInfos[packageName]
            if (simInfo == null) {
                simInfo = VSimInfo()
                VirtualConfig.simInfos[packageName] = simInfo
            }

            simInfo.mcc = mcc
            simInfo.mnc = mnc
            simInfo.iso = iso
        }
    }

    /**
     * Adapts AppCallbacks to LaunchCallbacks by plain delegation. Only isPreview is answered here,
     * from RegionUtils, and the adapter reaches the core wrapped in CallbackAdapter.
     */
    override fun registerCallbacks(context: Context?, callbacks: AppCallbacks) {
        val wrapped = object : LaunchCallbacks {
            override fun canHandle(intent: Intent) = callbacks.canHandle(intent)

            override fun getName() = callbacks.getName()

            override fun transform(intent: Intent) = callbacks.transform(intent)

            override fun isEnabled() = callbacks.isEnabled()

            override fun isActive() = callbacks.isActive()

            override fun getLabel() = callbacks.getLabel()

            override fun isReady() = callbacks.isReady()

            override fun getTag() = callbacks.getTag()

            override fun isPreview() = RegionUtils.isPreviewEnvironment()
        }

        g_2.c().a(context, CallbackAdapter(wrapped))
    }

    /**
     * The user argument comes from VUserHandle.g(), and a non-null result from b is taken to mean
     * the intent can be resolved.
     */
    override fun canResolveIntent(intent: Intent?): Boolean {
        return g_2.c().b(intent, VUserHandle.g()) != null
    }

    /**
     * Uses the core's g() as the first argument and flag value 1, with the user from
     * VUserHandle.g(). Any throw is discarded, and nothing tells the caller whether the bind went
     * through.
     */
    override fun bindService(intent: Intent?, connection: ServiceConnection?) {
        try {
            f_2.a().a(g_2.c().g(), intent, connection, 1, VUserHandle.g())
        } catch (e: Throwable) {
        }
    }

    /**
     * Mirrors bindService: the same first argument, and any throw is discarded.
     */
    override fun unbindService(connection: ServiceConnection?) {
        try {
            f_2.a().a(g_2.c().g(), connection)
        } catch (e: Throwable) {
        }
    }

    /**
     * Returns -1 for a null intent, disabled virtual, a core that is not ready, or a throw.
     * Otherwise it returns f_2's result for user 0 unchanged.
     */
    override fun startIntent(intent: Intent?): Int {
        var result: Int = -1
        if (intent != null && !TimeFormatter.virtualDisabled && this.isVirtualEngineReady()) {
            try {
                result = f_2.a().b(intent, 0)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }

        return result
    }

    /** 0 when a U-Zone app takes the link and starts. */
    override fun interceptIntent(intent: Intent) = if (canResolveIntent(intent)) startIntent(intent) else -1

    /**
     * True only when the account query for type com.google under VUserHandle.g() returns a
     * non-empty array. A null result or a throw gives false.
     */
    override fun hasGoogleAccount(): Boolean {
        var result = false
        try {
            val accounts = com.elrozo.virtual.client.j.e_2.a().a(VUserHandle.g(), "com.google")
            if (accounts != null && accounts.size > 0) {
                result = true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Checks each package in the map against its allowed signature strings for userId and stops at
     * the first failure. A package with no package info or an empty allowed list is skipped with a
     * level 1 log. A package whose signatures are null or empty fails the whole check.
     */
    override fun verifySignatures(userId: Int, pkgSignatureMap: Map<String, List<String>>): Boolean {
        var allPassed = true
        for (p in pkgSignatureMap.keys) {
            val packageInfo = com.elrozo.virtual.client.j.l_2.a().b(p, PackageManager.GET_SIGNATURES, userId)

            val signStrList: List<String>? = pkgSignatureMap[p]
            if (packageInfo == null || signStrList == null || signStrList.isEmpty()) {
                VirtualConfig.log(1, "跳过签名校验：$p")
                continue
            }
            val signatures = packageInfo.signatures
            if (signatures != null && !signatures.isEmpty()) {
                // For split APKs, the first split directory for which t_2.a returns true is chosen
                // and later verified alongside the base path.
                var nativeSplitApk: String? = null
                val splitSourceDirs = packageInfo.applicationInfo.splitSourceDirs
                val isSplitApk = splitSourceDirs != null && splitSourceDirs.size > 0
                if (isSplitApk) {
                    for (spApk in splitSourceDirs!!) {
                        val t = com.elrozo.virtual.helper.s.t_2.a(File(spApk))
                        if (t) {
                            nativeSplitApk = spApk
                            break
                        }
                    }
                }
                // Picks the path to verify: c_2.l(p) when the core has an entry for userId whose g
                // flag is false, and c_2.k(p) otherwise.
                val vPackageInfo = g_2.c().b(p, 0)
                val installedInfo = vPackageInfo != null && vPackageInfo.b(userId) != null
                val extractNativeLib = installedInfo && !vPackageInfo.g
                val packagePath = (if (extractNativeLib) com.elrozo.virtual.os.c_2.l(p) else com.elrozo.virtual.os.c_2.k(p)).absolutePath
                var errorMessage: String? = null
                VirtualConfig.log(1, "开始校验签名：$packagePath")
                try {
                    // A throw from either c_2.a call sets the modified-package message and skips
                    // the string comparison below.
                    com.elrozo.virtual.helper.q.c_2.a(packagePath)
                    if (nativeSplitApk != null) {
                        com.elrozo.virtual.server.q.c_2.a().a(
                            1,
                            "当前为split apk，开始校验native split apk签名：$nativeSplitApk"
                        )
                        com.elrozo.virtual.helper.q.c_2.a(nativeSplitApk)
                    }
                } catch (e: Throwable) {
                    errorMessage = "签名校验失败，包体被修改$nativeSplitApk"
                }
                if (errorMessage == null) {
                    // Only the first signature of the package is compared. When a split was
                    // chosen, that split's own signature must also appear in the allowed list.
                    val signStrCurrent = com.elrozo.virtual.helper.s.m_2.c(packageInfo.signatures[0].toByteArray())
                    if (!signStrList.contains(signStrCurrent)) {
                        errorMessage = "签名校验失败:$packagePath, $signStrCurrent"
                    }
                    if (errorMessage == null && nativeSplitApk != null) {
                        val signStr =
                            com.elrozo.virtual.helper.s.m_2.c(
                                com.elrozo.virtual.helper.s.r_2.a(
                                    nativeSplitApk
                                )
                            )
                        if (!signStrList.contains(signStr)) {
                            errorMessage = "签名校验失败:$nativeSplitApk, $signStr"
                        }
                    }
                }
                // Example: for the map {A: [s1]}, if A's first signature string is s2, a level 3
                // error is logged and false is returned. Keys after A are never examined.
                if (errorMessage != null) {
                    VirtualConfig.log(3, errorMessage)
                    allPassed = false
                    break
                }
                continue
            }
            // Reached only when the package's signatures are null or empty, and the whole check
            // then fails.
            VirtualConfig.log(1, "获取签名信息为空：$p")
            allPassed = false
            break
        }
        return allPassed
    }

    /**
     * Reports failure code 9 on API 30 and later when both the storage permission and the install
     * permission are missing. A null file gives code 1.
     */
    override fun installApkFile(path: File?, list: ArrayList<String>?, callback: InstallCallback?) {
        val context = AppContext.getContext()
        val reporter = InstallResultReporter(callback, this)
        if (Build.VERSION.SDK_INT >= 30 && !PackageInstallChecker.hasStoragePermission(context) && !g_2.q()
                .canRequestPackageInstalls()
        ) {
            reporter.onFailure(9, Exception("External Permission denied."))
        } else if (path == null) {
            reporter.onFailure(1, Exception("File should not null."))
        } else {
            // Created lazily with one thread, the same way the executor property does, so tasks
            // submitted here run one after another in submit order.
            if (VirtualConfig.executor == null) {
                VirtualConfig.executor = Executors.newFixedThreadPool(1)
            }
            InstallApkTask(
                reporter,
                path,
                list,
                false
            ).executeOnExecutor(VirtualConfig.executor)
        }
    }

    /**
     * plugin.state and the broadcast change only when uninstallPackage returned true. A failed
     * removal leaves both as they were.
     */
    override fun installPlugin(plugin: Plugin): Boolean {
        val ret = this.uninstallPackage(plugin.apkPackage, 0)
        if (ret) {
            plugin.state = 1
            UUBroadcastManager.getInstance().sendPluginState(PluginState.from(plugin) )
        }

        return ret
    }

    override fun isPackageRunning(packageName: String?): Boolean {
        val am = AppContext.getContext()
            .getSystemService("activity") as ActivityManager
        // The core is asked only if some process of this app has a name starting with its package
        // plus ":p" and importance exactly 100. Example: for package x.y, x.y:p1 matches the
        // prefix and x.y:q1 does not. A throw from the core gives false.
        val processInfoList = am.runningAppProcesses
        val uuProcessPrefix = AppContext.getContext().packageName + ":p"
        val appActive = processInfoList?.any {
            it.processName != null && it.processName.startsWith(uuProcessPrefix) && it.importance == 100
        } ?: false
        if (appActive) {
            return try {
                g_2.c().a(packageName, 0, true)
            } catch (e: Throwable) {
                false
            }
        }
        return false
    }

    /**
     * Starts the a_2.a(context) intent through ActivityUtils.startActivitySafely.
     */
    override fun openPermissionSettings(context: Context?) {
        ActivityUtils.startActivitySafely(context, com.elrozo.virtual.f.a_2.a(context))
    }

    /**
     * Always true. ABI and enable checks are in supportsArm64 and isVirtualEnabled.
     */
    override fun isVirtualSupported(): Boolean {
        return true
    }

    override fun getFloatingBallLocation(context: Context): IntArray {
        // The default y is 50 converted by applyDimension with unit code 1 and the display
        // metrics, truncated by toInt. The default x is 0, and values saved by
        // saveFloatingBallLocation replace both.
        val dy = TypedValue.applyDimension(1, 50.0F, context.resources.displayMetrics).toInt()
        return intArrayOf(
            this.getPrefs(context).getInt("virtual_process_floating_ball_location_x", 0),
            this.getPrefs(context).getInt("virtual_process_floating_ball_location_y", dy)
        )
    }

    /**
     * Reads index 0 as x and 1 as y, so the array must hold at least two elements. apply writes
     * asynchronously.
     */
    override fun saveFloatingBallLocation(context: Context, location: IntArray) {
        this.getPrefs(context).edit()
            .putInt("virtual_process_floating_ball_location_x", location[0])
            .putInt("virtual_process_floating_ball_location_y", location[1]).apply()
    }

    /**
     * Called through initialize's beforeApplicationCreate. It does anything only when the first
     * entry of Build.SUPPORTED_ABIS is arm64-v8a.
     */
    override fun createVirtualProcessHook(context: Context): AppBuildInfo {
        return object : AppBuildInfo() {
            override fun onBeforeApplicationCreate(packageName: String, processName: String, application: Application
            ) {
                if ("arm64-v8a" == Build.SUPPORTED_ABIS[0]) {
                    var manager: FloatingBallManager? = null
                    // The floating view is built only when the floating ball is enabled. Otherwise
                    // manager stays null, and the lifecycle counting below runs with nothing to
                    // show or dismiss.
                    if (DeviceUtils2.isFloatingBallEnabled()) {
                        manager = FloatingBallManager()
                        val view = VirtualProcessFloatingView(context)
                        view.setPackageName(packageName)
                        manager.setView(context, view)
                    }

                    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                            // Counts resumes minus pauses, showing on the 0 to 1 step and
                            // dismissing on the 1 to 0 step. Example: A resumed gives 1 and shows,
                            // A paused gives 0 and dismisses, then B resumed gives 1 and shows
                            // again.
                            var activityCount = 0
                            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

                            override fun onActivityDestroyed(activity: Activity) {}

                            override fun onActivityPaused(activity: Activity) {
                                --this.activityCount
                                if (this.activityCount == 0) {
                                    manager?.dismiss()
                                }

                            }

                            override fun onActivityResumed(activity: Activity) {
                                if (++this.activityCount == 1) {
                                    manager?.show()
                                }

                            }

                            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                            override fun onActivityStarted(activity: Activity) {}

                            override fun onActivityStopped(activity: Activity) {}
                        }
                    )
                }
            }
        }
    }

    override fun showStoragePermissionDialog(context: Context, packageName: String?, runnable: Runnable?) {
        val dailog =
            VirtualDialog(context)
        dailog.addItem(R.string.storage_permission)
        // The negative button only writes the close-click log for the package with kind storage.
        dailog.setNegativeButton(R.string.no, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                Analytics.LogWriter.log(
                        UZoneGameInstallPermissionDialogCloseClickLog(packageName, "storage")
                    )
            }
        })
        dailog.setPositiveButton(R.string.go_to_settings, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                // Uses the clicked view's Activity when there is one, else the top activity from
                // CoreManager, as the host for the permission request.
                val activity = if (v.context is Activity) {
                    v.context as Activity
                } else {
                    CoreManager.getInstance().getTopActivity()
                }

                PermissionRequester.request(
                    activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    object : PermissionRequester.Callback {
                        // The runnable runs only after a grant. Going to settings only logs, and
                        // denial or cancel do nothing.
                        override fun onGranted() {
                            runnable?.run()
                        }

                        override fun onGoToSettings(message: Int) {
                            Analytics.LogWriter.log(
                                    UZoneGameInstallPermissionDialogGoSettingsClickLog(packageName, "storage")
                                )
                        }

                        override fun onDenied() {
                        }

                        override fun onCancel() {
                        }
                    },
                    true,
                    R.string.virtual_permission_message,
                    R.string.carry_on,
                    R.string.cancel
                )
            }
        })
        val showListener = PermissionShowListener(
            packageName,
            3
        )
        // The show listener logs with kind code 3 and is added only if an equal one is not already
        // in the dialog's list.
        if (!dailog.onShowListeners.contains(showListener)) {
            dailog.onShowListeners.add(showListener)
        }
        dailog.show()
    }

    override fun showInstallUnknownAppsDialog(context: Context, packageName: String?) {
        val dailog = VirtualDialog(context)
        dailog.addItem(R.string.install_unknown_apps_permission)
        // Kind code 1 here, against 3 for the storage dialog, and the same guard against adding an
        // equal listener twice.
        val showListener = InstallUnknownAppsShowListener(
            packageName,
            1
        )
        if (!dailog.onShowListeners.contains(showListener)) {
            dailog.onShowListeners.add(showListener)
        }
        // Both buttons skip their click log when packageName is null. The positive button still
        // opens the unknown-apps settings in that case.
        dailog.setNegativeButton(R.string.no, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                if (packageName != null) {
                    Analytics.LogWriter.log(
                            InstallUnknownAppsPermissionGuideDialogButtonClickLog(
                                packageName,
                                "cancel"
                            )
                        )
                }

            }
        })
        dailog.setPositiveButton(R.string.go_to_settings, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                if (packageName != null) {
                    Analytics.LogWriter.log(
                            InstallUnknownAppsPermissionGuideDialogButtonClickLog(
                                packageName,
                                "go_setting"
                            )
                        )
                }

                SettingsOpener.openInstallUnknownAppsSettings(v.context)
            }
        })
        dailog.show()
    }

    /**
     * Runs the continuation at once when the game has no cached package or nothing is missing.
     * Otherwise it starts PermissionDialog with the missing items, and that dialog's launch
     * listener runs the continuation later.
     */
    override fun checkPermissionsBeforeBoost(game: Game, continueBoostAfterCheckCompleted: Runnable) {
        if (this.getGamePackageName(game) == null) {
            continueBoostAfterCheckCompleted.run()
        } else {
            val context = AppContext.getContext()
            val packageManager = context.packageManager
            var needInstallPlugin = false
            val packageName = this.getGamePackageName(game)
            if (packageName != null) {
                val isInstalled = isAppReady(packageName)
                // The plugin route counts only when the game's own package is not ready, the arm32
                // plugin is present, and any of the game's plugin packages is ready.
                val isPluginInstalled =
                    !isInstalled && CoreManager.getInstance().hasPlugins(
                        Collections.singletonList("com.netease.uu.plugin.arm32")
                    ) && game.gamePlugins.any { isAppReady(it) }

                // Example: the game's package is ready and getInstallIntent returns an intent, so
                // the startup item is listed even when every other permission is granted.
                needInstallPlugin = (isInstalled || isPluginInstalled)
                        && this.getInstallIntent(context) != null
            }

            // Each flag adds one item below. The overlay and unknown-sources checks apply only
            // from API M and O respectively.
            val needCheckNotificationPermission = !DeviceUtils2.hasFloatingWindowPermission()
            val needOverlayPermission = VersionUtils.isAtLeastM() && !Settings.canDrawOverlays(context)
            val needStoragePermission = !PermissionRequester.hasPermission(
                context,
                context.packageName,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            val needManageUnknownAppSourcesPermission = VersionUtils.isAtLeastO() && !packageManager.canRequestPackageInstalls()
            if (!needInstallPlugin && !needCheckNotificationPermission && !needOverlayPermission && !needStoragePermission && !needManageUnknownAppSourcesPermission) {
                continueBoostAfterCheckCompleted.run()
            } else {
                val gid = game.gid
                val listener = object : ViewClickListener() {
                    override fun onViewClick(v: View
                    ) {
                        continueBoostAfterCheckCompleted.run()
                    }
                }
                val permissions = ArrayList<Parcelable>()
                if (needInstallPlugin) {
                    permissions.add(
                        StartupPermissionInfo(
                            context.getString(R.string.startup_permission),
                            false,
                            true,
                            com.elrozo.virtual.f.a_2.a(
                                context
                            )
                        )
                    )
                }
                if (needCheckNotificationPermission) {
                    permissions.add(
                        FloatingWindowPermissionInfo(
                            context.getString(R.string.floating_window_permission),
                            false,
                            false,
                            com.elrozo.virtual.f.a_2.a(
                                context
                            )
                        )
                    )
                }
                if (needOverlayPermission) {
                    permissions.add(
                        OverlaysPermissionInfo(
                            context.getString(R.string.overlays_permission),
                            false,
                            true,
                            OverlaysPermissionInfo.getIntent(context)
                        )
                    )
                }
                if (needStoragePermission) {
                    permissions.add(
                        StoragePermissionInfo(
                            context.getString(R.string.storage_permission),
                            false,
                            true,
                            StoragePermissionInfo.getIntent(context)
                        )
                    )
                }
                if (needManageUnknownAppSourcesPermission) {
                    permissions.add(
                        ManageUnknownAppSourcesPermissionInfo(
                            context.getString(R.string.install_unknown_apps_permission),
                            false,
                            true,
                            ManageUnknownAppSourcesPermissionInfo.getIntent(context)
                        )
                    )
                }

                // The listeners travel through static fields on PermissionDialog, so they must be
                // set before startActivity. The close listener wraps null.
                PermissionDialog.pendingLaunchListener =
                    PermissionLaunchListener(listener)
                PermissionDialog.pendingCloseListener =
                    PermissionCloseListener(null)
                // A tutorial link is sent only with the startup item, taken from the saved setup
                // response's baike URLs. A missing response or missing URLs give null.
                val tutorial = if (needInstallPlugin) {
                    var toturial: String? = null
                    val setupResponse = AppPrefs.getSetupResponse()
                    if (setupResponse != null
                        && setupResponse.baikeUrls != null
                    ) {
                        toturial = setupResponse.baikeUrls!!.uZonePluginPermissionGuide
                    }

                    toturial
                } else {
                    null
                }
                // Items arrive in a fixed order: startup, floating window, overlays, storage,
                // unknown sources. The numeric flag is added because this is the application
                // context, not an Activity.
                context.startActivity(Intent(context, PermissionDialog::class.java).apply {
                    putExtra("gid", gid)
                    putExtra("permissions", permissions)
                    putExtra("tutorial", tutorial)
                    addFlags(268435456)
                }
                )
            }
        }
    }

    override fun getForegroundProcessName(): String {
        // Returns the processName of the first entry in the list returned by t().
        val vRunningAppProcesses = g_2.c().t()
        return vRunningAppProcesses[0].processName
    }

    override fun syncLocalIdPackage(localId: String, pkg: String?) {
        // Handles only local ids whose vUserId is 0.
        if (Game.toVUserId(localId) == 0) {
            val localIds = ProxyManage.getAllLocalIds()
            val it = this.localIdPackages.entries.iterator()

            // Entries whose local id ProxyManage no longer reports are pruned before the new id is
            // considered.
            while (it.hasNext()) {
                val e = it.next()
                if (!localIds.contains(e.key)) {
                    it.remove()
                }
            }

            // Example: with the map {a: p1, b: p2}, ProxyManage ids {b, c} and a call (c, p3), a
            // is removed and c added. localIdList becomes p2 and p3 in HashMap value order. An id
            // already mapped keeps its first package, and localIdList is then left unchanged.
            if (!this.localIdPackages.containsKey(localId) && pkg != null) {
                this.localIdPackages[localId] = pkg
                val temp = ArrayList(this.localIdPackages.values)
                VirtualConfig.localIdList.clear()
                if (temp.isNotEmpty()) {
                    VirtualConfig.localIdList.addAll(temp)
                }
            }
        }
    }

    override fun registerPackageObserver() {
        val observer = this.packageObserver
        // Adds this manager's observer on every call. The core hookup is made once for the whole
        // registry, guarded by registered under the registry lock.
        synchronized(PackageObserverRegistry.lock) {
            try {
                PackageObserverRegistry.observers.add(observer)
                // The binder observer is registered with the virtual core only once
                if (PackageObserverRegistry.observers.isNotEmpty() && !PackageObserverRegistry.registered) {
                    // registered is set before the core calls, so a throw from a() or asBinder is
                    // logged at level 3 and no later call tries again.
                    PackageObserverRegistry.registered = true
                    val core = g_2.c()
                    core.a(PackageObserverRegistry.sIPackageObserver)
                    val binder = PackageObserverRegistry.sIPackageObserver.asBinder()
                    val deathRecipient = DeathRecipientImpl(binder)
                    try {
                        // A RemoteException here is printed and does not undo the registration.
                        binder.linkToDeath(deathRecipient, 0)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                com.elrozo.virtual.server.q.b_2.get().log(3, "注册游戏安装状态监听失败")
            }
        }
    }

    /**
     * Keeps installedApps in step with package events and posts a PackageStateEvent on EventBus,
     * true for an add and false for a removal, only when the cache actually changed.
     */
    val packageObserver: PackageObserver = object : PackageObserver {
        override fun onPackageInstalled(packageName: String) {
            AppLog.LogWriter.info("UZONE", "用户在UU空间内的应用商店下载安装游戏：$packageName")
            synchronized(VirtualManager::class.java) {
                var appEntry: VirtualAppEntry? = null
                // Only user 0 info is looked up. The new entry copies that info's user id, package
                // info and installing flag, and its extra is null.
                val appInfo = VirtualConfig.findAppInfo(0, packageName)
                val packageInfo = appInfo?.packageInfo
                if (appInfo?.packageName != null && packageInfo != null) {
                    appEntry = VirtualAppEntry()
                    appEntry!!.packageInfo = packageInfo
                    appEntry!!.packageName = appInfo.packageName
                    appEntry!!.userId = appInfo.userId
                    appEntry!!.extra = null
                    appEntry!!.installing = appInfo.installing
                }

                if (appEntry != null) {
                    var alreadyContains = false
                    val it = installedApps.iterator()

                    // Stops at the first cached entry with the same package name, in any user,
                    // without adding anything. When none matches, the entry is added and the
                    // install event posted.
                    while (true) {
                        if (it.hasNext()) {
                            val v = it.next()
                            if (v.packageName != packageName) {
                                continue
                            }

                            alreadyContains = true
                        }

                        if (!alreadyContains) {
                            installedApps.add(appEntry!!)
                            org.greenrobot.eventbus.EventBus.getDefault().post(
                                PackageStateEvent(
                                    packageName,
                                    null,
                                    true
                                )
                            )
                        }

                        return
                    }
                }
            }
        }

        override fun onPackageUninstalled(packageName: String) {
            AppLog.LogWriter.info("UZONE", AppBuildInfo.decode("55So5oi35ZyoVVXnqbrpl7TlhoXnmoTlupTnlKjllYblupfljbjovb3muLjmiI/vvJo=") + packageName)
            // Removes only the first entry with that package name, whatever its user. The removal
            // event is posted only when such an entry was found.
            synchronized(VirtualManager::class.java) {
                val iterator = installedApps.listIterator()

                while (iterator.hasNext()) {
                    val it = iterator.next()
                    if (it.packageName == packageName) {
                        iterator.remove()
                        org.greenrobot.eventbus.EventBus.getDefault().post(
                            PackageStateEvent(
                                packageName,
                                null,
                                false
                            )
                        )
                        break
                    }
                }

            }
        }
    }

    /**
     * A private prefs file named virtual, used here for the floating ball coordinates.
     */
    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("virtual", Context.MODE_PRIVATE)
    }

    /**
     * Does nothing for a null game or one with no cached package. clearGameState removes the
     * marker again.
     */
    override fun addPendingGame(game: Game?) {
        val packageName = this.getGamePackageName(game)
        if (packageName != null) {
            VirtualConfig.pendingGames.add(packageName)
        }
    }

    @Keep
    fun addBreadcrumb(message: String?) {
        if (message != null) {
            // Recorded under category feedback at INFO level; a null message adds nothing.
            val breadcrumb = Breadcrumb()
            breadcrumb.setCategory("feedback")
            breadcrumb.setMessage(message)
            breadcrumb.setLevel(SentryLevel.valueOf("INFO"))
            Sentry.addBreadcrumb(breadcrumb)
        }
    }

    @Keep
    fun uploadCatchedException(e: Throwable?) {
        // A null throwable is ignored, and anything else is sent through Sentry.captureException.
        if (e != null) {
            Sentry.captureException(e)
        }
    }

    @Keep
    fun initCrashHandler(context: Context?, virtualPkg: String?): Thread.UncaughtExceptionHandler? {
        var handler: Thread.UncaughtExceptionHandler? = null
        if (context != null && virtualPkg != null) {
            // SentryInitCallback gets a one-element array to fill. The handler returned is
            // whatever index 0 holds once init returns, and it is null when context or virtualPkg
            // is null or the slot was left empty.
            val handlerArray = arrayOfNulls<Thread.UncaughtExceptionHandler>(1)
            SentryAndroid.init(context, SentryInitCallback(
                    virtualPkg,
                    handlerArray
                ))
            handler = handlerArray[0]
        }

        return handler
    }

    @Keep
    fun printLog(level: Int, message: String?) {
        // Levels 1, 2 and 3 go to info, warn and error under tag UZONE. Any other level, or
        // disabled logging, prints nothing.
        if (AppContext.isLogEnabled()) {
            when (level) {
                1 -> AppLog.LogWriter.info("UZONE", message)
                2 -> AppLog.LogWriter.warn("UZONE", message)
                3 -> AppLog.LogWriter.error("UZONE", message)
            }
        }
    }

    @Keep
    fun startBoost(packageName: String?) {
        val networkClient = NetworkClient.getInstance(AppContext.getContext())
        // Asks for the boost list of this one package. Network errors and failure responses both
        // show the U-Zone-only tip.
        val boostRequest = BoostRequest(
            Collections.singletonList(packageName),
            1,
            object : ResponseListener<BoostListResponse>() {
                override fun onError(volleyError: VolleyError) {
                    UUToast.display(R.string.boost_u_zone_only_tips)
                }

                override fun onFailure(failureResponse: FailureResponse<BoostListResponse>): Boolean {
                    UUToast.display(R.string.boost_u_zone_only_tips)
                    return false
                }

                override fun onSuccess(response: BoostListResponse) {
                    val boostListResponse = response
                    // An empty list shows the not-supported toast. A package with no user 0 entry
                    // in the cache ends without any message.
                    if (boostListResponse.list.isEmpty()) {
                        UUToast.display(R.string.u_zone_game_not_supported)
                    } else if (this@VirtualManager.findMainUserApp(packageName) != null) {
                        var gameToBoost: Game? = null
                        val it = boostListResponse.list.iterator()

                        while (it.hasNext()) {
                            val game = it.next()
                            if (game.match(packageName!!)) {
                                gameToBoost = game
                                break
                            }
                        }

                        // No matching game in the response ends silently, with no toast.
                        if (gameToBoost == null) {
                            return
                        }

                        // The game is reset to vUserId 0, state 0 and progress 0 and then
                        // reported, before any activity is looked up.
                        gameToBoost.setVUserId(0)
                        gameToBoost.state = 0
                        gameToBoost.progress = 0
                        GameStateReporter.notifyChanged(gameToBoost)
                        // Without a top activity the state change has already been reported, but
                        // main is not opened.
                        val activity = CoreManager.getInstance().getTopActivity() ?: return
                        val intent = IntentRouter(activity, null).to("main")
                        intent.putParcelable("boost_hint_game", gameToBoost as Parcelable?)
                        intent.putBoolean("skip_uzone_alert", true)
                        intent.start()
                    }
                }
            }
        )
        networkClient.add(boostRequest)
    }

    @Keep
    fun stopBoost(packageNameList: List<String>?) {
        // Passes the list straight to ProxyManage.stopBoost.
        ProxyManage.stopBoost(packageNameList)
    }

    fun findMainUserApp(packageName: String?): VirtualAppEntry? {
        // Looks up the cache for user 0 only.
        return this.findApp(0, packageName)
    }

    @Keep
    fun logEvent(bundle: Bundle?) {
        if (bundle != null) {
            // Sets the class loader so getParcelable can rebuild the data parcelable. Only
            // GoogleLoginSuccessLog is forwarded, and any other type is dropped.
            bundle.classLoader = VirtualManager::class.java.classLoader
            val log = bundle.getParcelable<Parcelable>("data")
            if (log is GoogleLoginSuccessLog) {
                val l = log
                Analytics.LogWriter.log(
                    UZoneGoogleLoginSuccessLog(
                        l.packageName,
                        l.accountType
                    )
                )
            }

        }
    }

    override fun openMainActivity(context: Context?) {
        // Does nothing when virtual is disabled, and context!! throws on null. CLEAR_TOP with
        // SINGLE_TOP reuses an existing main activity, which receives the current millis as tag
        // and the u_zone flag.
        if (this.isVirtualEnabled()) {
            val intent = IntentRouter(context!!, null).to("main")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.setTag(System.currentTimeMillis().toString() + "")
            intent.putBoolean("u_zone", true)
            intent.start()
        }
    }

    /**
     * The process state callback forwards only start and stop to handler and drops pause and
     * resume. beforeApplicationCreate forwards to processHook when one is given, and both
     * callbacks go to the core inside a VirtualInitializer with the core and context.
     */
    override fun initialize(context: Context?, handler: ProcessEventHandler, processHook: AppBuildInfo?) {
        val stateCallback = object : ProcessStateCallback() {
            override fun onProcessStarted() {
                handler.onVirtualProcessStarted()
            }

            override fun onProcessPaused() {
            }

            override fun onProcessResumed() {
            }

            override fun onProcessStopped() {
                handler.onVirtualProcessStopped()
            }
        }
        val createCallback = object : AppCreateCallback() {
            override fun beforeApplicationCreate(packageName: String, processName: String, application: Application) {
                processHook?.onBeforeApplicationCreate(packageName, processName, application)
            }

            override fun afterApplicationCreate(packageName: String, processName: String, application: Application) {
            }

            override fun beforeStartApplication(packageName: String, processName: String, context: Context) {
            }
        }
        val core = g_2.c()
        core.a(VirtualInitializer(stateCallback, createCallback, core, context))
    }

    fun refreshInstalledApps() {
        // Runs only while initialized is false. For each item from a(0) it keeps the user ids from
        // b() where b(uId) is non-null and the core's b(uId, it.a) holds.
        if (!initialized && isVirtualEnabled()) {
            val apps = mutableListOf<VirtualAppInfo>()
            g_2.c().a(0).forEach {
                it.b().forEach { uId ->
                    if (it.b(uId) != null && g_2.c()
                            .b(uId, it.a)
                    ) {
                        apps.add(VirtualAppInfo(uId, it))
                    }
                }
            }
            // The core is queried outside the lock. Only the clear and refill happen under it, so
            // a reader copying the list sees the old contents or the new ones, never a half-built
            // list.
            synchronized(VirtualManager::class.java) {
                this.installedApps.clear()
                // Items without a package name or package info are skipped instead of added.
                apps.forEach { t ->
                    val app = t.packageName?.run {
                        t.packageInfo?.run {
                            VirtualAppEntry().apply {
                                packageInfo = this@run
                                packageName =
                                    t.packageName!!
                                userId = t.userId
                                extra = null
                                installing = t.installing
                            }
                        }
                    }

                    if (app != null) {
                        this.installedApps.add(app)
                    }
                }
            }
            // Set only after the refill. A throw earlier leaves it false, so the next call tries
            // again.
            initialized = true
        }
    }

    /**
     * Only the virtualDisabled flag decides this, and core readiness is checked separately by
     * isVirtualEngineReady.
     */
    override fun isVirtualEnabled() = !TimeFormatter.virtualDisabled

    /** The game's boost stopped: it no longer waits for one, and its locale goes back. */
    override fun onStopAcceleration(game: Game) = clearGameState(game)

    /** The game's own package in U-Zone, whose text the translation ball works on. */
    override fun getLocalizePackage(game: Game): String? = getGamePackageName(game)

    /**
     * A null pattern removes the entry for localId, and anything else replaces it.
     */
    override fun setClipboardUrlRegExp(localId: String, regExp: String?) {
        if (regExp == null) VirtualConfig.clipboardUrlRegExps.remove(localId) else VirtualConfig.clipboardUrlRegExps[localId] = regExp
    }

    /** The executor of the installs (made at first use). */
    val executor: java.util.concurrent.ExecutorService
        get() = VirtualConfig.executor ?: Executors.newFixedThreadPool(1).also { VirtualConfig.executor = it }

}

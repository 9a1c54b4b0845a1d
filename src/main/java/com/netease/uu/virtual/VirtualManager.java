/*
 * Static front end to the virtual app engine. It starts and configures the engine; installs,
 * launches, stops and uninstalls games and plugins inside it; and shows the permission and upgrade
 * dialogs that guard those steps. Most queries are gated on isUZoneEnabled and answer an empty
 * list, false or -1 when it is off. Installed apps are read from the engine once by
 * loadVirtualApps into a shared cache guarded by the class lock, and installApk and
 * uninstallPackage then keep that cache in step. Most game operations first resolve the game's
 * package through findVirtualPackage, which matches the game against that cache.
 */
package com.netease.uu.virtual;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;

import com.netease.ps.framework.utils.ActivityLauncher;
import com.netease.ps.framework.utils.FileUtils;
import com.netease.ps.framework.utils.RuntimePermissions;
import com.netease.ps.framework.utils.SdkUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.va.models.EngineCallback;
import com.netease.ps.va.models.GoogleLoginSuccessLog;
import com.netease.ps.va.models.VirtualAppInfo;
import com.netease.ps.va.utils.VirtualEngine;
import com.netease.uu.R;
import com.netease.uu.activity.LaunchLoadingActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.dialog.PermissionDialog;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.dialog.VirtualDialog;
import com.netease.uu.model.Game;
import com.netease.uu.model.Plugin;
import com.netease.uu.model.PluginState;
import com.netease.uu.model.SimInfo;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.uzone.InstallUnknownAppsPermissionGuideDialogButtonClickLog;
import com.netease.uu.model.log.uzone.InstallUnknownAppsPermissionGuideDialogDisplayLog;
import com.netease.uu.model.log.uzone.UUUpgradeBeforeUZoneInstallDialogLog;
import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogCloseClickLog;
import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogDisplayLog;
import com.netease.uu.model.log.uzone.UZoneGameInstallPermissionDialogGoSettingsClickLog;
import com.netease.uu.model.log.uzone.UZoneGameUninstallSuccessLog;
import com.netease.uu.model.log.uzone.UZoneGoogleLoginSuccessLog;
import com.netease.uu.model.permission.FloatingWindowPermissionInfo;
import com.netease.uu.model.permission.ManageUnknownAppSourcesPermissionInfo;
import com.netease.uu.model.permission.OverlaysPermissionInfo;
import com.netease.uu.model.permission.PermissionInfo;
import com.netease.uu.model.permission.StartupPermissionInfo;
import com.netease.uu.model.permission.StoragePermissionInfo;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.ActivityTracker;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.CompatUtils;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.FeatureFlags;
import com.netease.uu.utils.PackageSettings;
import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.uu.utils.SettingsLauncher;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.VersionChecker;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.UUToast;
import com.netease.uu.widget.floating.FloatingBallManager;
import com.netease.uu.widget.floating.VirtualProcessFloatingView;

import com.netease.uu.analytics.logging.event.EventLogger;
import com.netease.nis.basesdk.Logger;
import base.common.app.util.DeviceCompat;
import com.netease.ps.framework.view.OnViewClickListener;
import base.common.framework.virtual.callback.AppLifecycleCallback;
import base.common.framework.virtual.callback.InstallCallback;
import base.common.framework.virtual.config.EngineConfig;
import bridge.annotation.RemoteCallable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VirtualManager {

    /**
     * Set once loadVirtualApps has filled the cache; after that the engine is not queried again
     * and the cache is only changed by install and uninstall.
     */
    private static boolean sInitialized;
    /**
     * Cache of installed virtual apps; every read and write holds the VirtualManager.class lock,
     * and readers get copies.
     */
    private static final List<VirtualApp> sVirtualApps = new ArrayList<>();
    /**
     * Maps a boost local id to the package it boosts; only ids whose virtual user is 0 are stored
     * here.
     */
    private static final Map<String, String> sPackageMap = new HashMap<>();

    /**
     * A user flag set to true wins outright; otherwise, including when no user is logged in, the
     * stored package setting decides.
     */
    public static boolean isUZoneEnabled() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null && user.extra.uZoneDisplayed) {
            return true;
        }

        return PackageSettings.isUZoneDisplayed();
    }

    /**
     * Engine callbacks first run the base implementation, then forward to listener, which is
     * called without a null check and so must not be null; lifecycleListener may be null and is
     * then skipped.
     */
    public static void init(Context context, EngineListener listener, AppLifecycleListener lifecycleListener) {
        VirtualEngine.init(context, new EngineCallback() {
            @Override
            public void onStart() {
                super.onStart();
                listener.onStart();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                listener.onSuccess();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                listener.onFailure();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                listener.onComplete();
            }
        }, new AppLifecycleCallback() {
            @Override
            public void afterApplicationCreate(String packageName, String processName, Application application) {
                if (lifecycleListener != null) {
                    lifecycleListener.afterApplicationCreate(packageName, processName, application);
                }
            }

            @Override
            public void beforeApplicationCreate(String packageName, String processName, Application application) {
                if (lifecycleListener != null) {
                    lifecycleListener.beforeApplicationCreate(packageName, processName, application);
                }
            }

            @Override
            public void beforeStartApplication(String packageName, String processName, Context appContext) {
                if (lifecycleListener != null) {
                    lifecycleListener.beforeStartApplication(packageName, processName, appContext);
                }
            }
        });
    }

    public static void setVirtualAppName(String packageName, String appName) {
        VirtualEngine.setAppName(packageName, appName);
    }

    public static void clearPackageCache(String packageName) {
        VirtualEngine.clearCache(Collections.singletonList(packageName));
    }

    /**
     * Unlike listVirtualApps, a RuntimeException from the first engine load is not caught here and
     * reaches the caller.
     */
    public static List<VirtualApp> getVirtualApps() throws RuntimeException {
        if (!isUZoneEnabled()) {
            return new ArrayList<>();
        }

        loadVirtualApps();
        synchronized (VirtualManager.class) {
            return new ArrayList<>(sVirtualApps);
        }
    }

    public static boolean isEngineSupported() {
        return VirtualEngine.isSupported();
    }

    public static void openMainPage(Context context) {
        if (isUZoneEnabled()) {
            ActivityLauncher.start(context, MainActivity.createUZoneIntent(context));
        }
    }

    public static void openMainPageForPackage(Context context, String packageName) {
        if (isUZoneEnabled()) {
            ActivityLauncher.start(context, MainActivity.createIntent(context, packageName));
        }
    }

    /**
     * Since isVirtualSupported always returns true, this result depends only on the device
     * compatibility flag.
     */
    public static boolean shouldUseVirtual() {
        return isVirtualSupported() && !DeviceCompat.Companion.isVirtualDisabled();
    }

    public static boolean isVirtualSupported() {
        return true;
    }

    public static void restartEngine() {
        VirtualEngine.restart();
    }

    /**
     * Each flag adds one entry, in the fixed order startup, floating window, overlays, storage,
     * unknown sources. Startup and floating window both open the engine's settings intent, while
     * the other three build their own intents.
     */
    public static void showPermissionDialog(Context context, String gid, boolean fwpEnabled,
                                            boolean startupEnabled, boolean overlayEnabled, boolean storageEnabled,
                                            boolean unknownEnabled,
                                            OnViewClickListener confirmListener,
                                            OnViewClickListener cancelListener) {
        List<PermissionInfo> permissions = new ArrayList<>();
        if (startupEnabled) {
            String permission = context.getString(R.string.startup_permission);
            Intent intent = VirtualEngine.getSettingsIntent(context);
            permissions.add(new StartupPermissionInfo(permission, false, true, intent));
        }

        if (fwpEnabled) {
            String permission = context.getString(R.string.floating_window_permission);
            Intent intent = VirtualEngine.getSettingsIntent(context);
            permissions.add(new FloatingWindowPermissionInfo(permission, false, false, intent));
        }

        if (overlayEnabled) {
            String permission = context.getString(R.string.overlays_permission);
            permissions.add(new OverlaysPermissionInfo(permission, false, true,
                    OverlaysPermissionInfo.getIntent(context)));
        }

        if (storageEnabled) {
            String permission = context.getString(R.string.storage_permission);
            permissions.add(new StoragePermissionInfo(permission, false, true,
                    StoragePermissionInfo.getIntent(context)));
        }

        if (unknownEnabled) {
            String permission = context.getString(R.string.install_unknown_apps_permission);
            permissions.add(new ManageUnknownAppSourcesPermissionInfo(permission, false, true,
                    ManageUnknownAppSourcesPermissionInfo.getIntent(context)));
        }

        // Forwards the click to the given listener, if any
        class ListenerForwarder extends OnViewClickListener {

            final OnViewClickListener listener;

            ListenerForwarder(OnViewClickListener listener) {
                this.listener = listener;
            }

            @Override
            protected void onViewClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        }

        // Both listeners are wrapped so that a null confirm or cancel listener turns the click
        // into a no-op; they are set before showDialog is called.
        PermissionDialog.setOnPositiveClickListener(new ListenerForwarder(confirmListener));
        PermissionDialog.setOnNegativeClickListener(new ListenerForwarder(cancelListener));

        // A guide link is passed only when the startup entry is shown and a setup response is
        // stored; otherwise the dialog gets null.
        String url = null;
        if (startupEnabled) {
            SetupResponse setup = PackageSettings.getSetupResponse();
            if (setup != null) {
                url = setup.baikeUrls.uZonePluginPermissionGuide;
            }
        }

        PermissionDialog.showDialog(context, gid, permissions, url);
    }

    /**
     * A game counts as ready when a cached package matches it and is fully installed for user 0,
     * or, with the plugin flag on, when any of its game plugins is installed. In either case the
     * engine must also supply a virtual intent.
     */
    public static boolean isGameReady(Context context, Game game) {
        String localId = findVirtualPackage(game);
        if (localId == null) {
            return false;
        }

        boolean ready = isPackageInstalled(localId);
        if (!ready && FeatureFlags.isGamePluginEnabled()) {
            List<String> gamePlugins = game.getGamePlugins();
            for (String pkg : gamePlugins) {
                if (isPackageInstalled(pkg)) {
                    ready = true;
                    break;
                }
            }
        }

        return ready && getVirtualIntent(context) != null;
    }

    /**
     * Games that open a Play Store detail page always go through the loading screen, as does any
     * game whose process is not already alive.
     */
    @SuppressLint("InflateParams")
    public static void launchGame(Context context, int vUserId, Game game, String launchProc) {
        if (game.isUZoneOpenGPAppDetail()) {
            LaunchLoadingActivity.launch(context, vUserId, launchProc, game);
            return;
        }

        // A failure while probing the engine is treated as "not alive", so the loading screen is
        // used.
        boolean isAlive = false;
        try {
            isAlive = VirtualEngine.isProcessAlive(launchProc, vUserId, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (isAlive) {
            startGame(vUserId, launchProc, game);
        } else {
            LaunchLoadingActivity.launch(context, vUserId, launchProc, game);
        }
    }

    /**
     * Returns whether the start was accepted. The Play Store path succeeds on any result but -1,
     * while a normal launch succeeds only on 0.
     */
    public static boolean startGame(int vUserId, String launchProc, Game game) {
        if (game != null && game.isUZoneOpenGPAppDetail()) {
            // The compat flag is set on the engine before the Play Store intent is started in the
            // game's virtual user.
            VirtualEngine.gpCompatMode = CompatUtils.needsCompatMode() || CompatUtils.needsLegacyMode();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse(game.getOpenGPAppUrl()));
            int ret = VirtualEngine.startActivity(intent, vUserId);
            Logger.getInstance().info("UZONE", "打开GP应用详情页" + (ret == -1 ? "失败" : "成功"));
            return ret != -1;
        } else {
            int ret = VirtualEngine.launchApp(vUserId, launchProc);
            boolean success = ret == 0;
            if (success) {
                Logger.getInstance().info("UZONE", "启动UU空间游戏成功");
            } else {
                Logger.getInstance().info("UZONE", "启动UU空间游戏失败");
            }
            return success;
        }
    }

    /**
     * Returns true whenever the game needs a newer app version, telling the caller to stop, even
     * though the dialog appears later from the version check callback. Returns false only when no
     * upgrade is needed.
     */
    public static boolean checkUUUpgradeBeforeInstall(Context context, Game game) {
        if (game.shouldUpgradeUUVersionBeforeAddToUZone()) {
            if (!PackageSettings.isVersionCheckSupported()) {
                UUToast.display(R.string.function_not_support);
                return true;
            }

            // The result is stored before branching, so even a failed check is saved. Only a
            // successful check shows the update dialog, whose update and cancel buttons each log
            // their own event.
            VersionChecker.checkVersion(context, result -> {
                PackageSettings.saveCheckVersionResult(result);
                if (result.success) {
                    UUBottomDialog dialog = new UUBottomDialog(context);
                    dialog.setTitle(R.string.update_uu_for_uzone_alert_title);
                    dialog.setMessage(R.string.update_uu_for_uzone_alert_message);
                    dialog.setPositiveButton(R.string.version_update_now, new UpdateDialogClick(game, result));
                    dialog.setOnCancelClickListener(new CancelDialogClick(game));
                    dialog.setOnShowListener(dialog1 -> EventLogger.getInstance().log(
                            new UUUpgradeBeforeUZoneInstallDialogLog(game.gid,
                                    UUUpgradeBeforeUZoneInstallDialogLog.Behaviour.Companion.getDISPLAY())));
                    dialog.show();
                } else {
                    UUToast.display(R.string.param_error_reboot);
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty name, or when the engine throws or returns null. On success, only
     * the first cached entry with that package name and user is removed.
     */
    private static boolean uninstallPackage(String packageName, int vUserId) {
        boolean uninstalled  = false;
        if (StringUtils.isNotEmpty(packageName)) {
            try {
                uninstalled = VirtualEngine.uninstall(vUserId, packageName) != null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (uninstalled) {
            // Holds the class lock that every reader and writer of the cache uses.
            synchronized (VirtualManager.class) {
                for (Iterator<VirtualApp> it = sVirtualApps.iterator(); it.hasNext(); ) {
                    VirtualApp vApp = it.next();
                    if (vApp.packageName.equals(packageName) && vApp.userId == vUserId) {
                        it.remove();
                        break;
                    }
                }
            }
        }

        return uninstalled;
    }

    /**
     * Plugins live in virtual user 0. On success the plugin's state is set to 1 and broadcast; on
     * failure the plugin is left unchanged.
     */
    public static boolean uninstallPlugin(Plugin plugin) {
        boolean uninstalled = uninstallPackage(plugin.apkPackage, 0);
        if (uninstalled) {
            plugin.state = 1;
            UUBroadcastManager.getInstance().broadcast(PluginState.from(plugin));
        }
        return uninstalled;
    }

    /**
     * Starts the intent in virtual user 0 and returns the engine's result. It returns -1 when the
     * space is off, the engine is unsupported, or the call throws.
     */
    public static int startVirtualIntent(Intent intent) {
        if (!isUZoneEnabled() || !isEngineSupported()) {
            return -1;
        }
        try {
            return VirtualEngine.startActivity(intent, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Resolves the game's package through the cache, then uninstalls it for the game's own virtual
     * user.
     */
    public static boolean uninstallGame(Game game) {
        String vPackage = findVirtualPackage(game);
        boolean uninstalled = uninstallPackage(vPackage, game.vUserId);
        // A Play Store detail game is reported as uninstalled even when the engine uninstall
        // returns false, so its success event is still logged.
        if (!uninstalled && game.isUZoneOpenGPAppDetail()) {
            uninstalled = true;
        }
        if (uninstalled) {
            EventLogger.getInstance().log(new UZoneGameUninstallSuccessLog(game.gid));
        }
        return uninstalled;
    }

    /**
     * Resolves the intent inside virtual user 0 and checks whether the handling activity belongs
     * to the Play Store package.
     */
    public static boolean isPlayStoreIntent(Intent intent) {
        if (isUZoneEnabled() && isEngineSupported()) {
            ActivityInfo activityInfo = VirtualEngine.resolveActivity(intent, 0);
            return activityInfo != null && "com.android.vending".equals(activityInfo.packageName);
        }
        return false;
    }

    public static boolean isVirtualIntent(Intent intent) {
        return VirtualEngine.isVirtualIntent(intent);
    }

    /**
     * Any error from the first load is swallowed, so callers get whatever the cache holds, which
     * is empty if the load never succeeded.
     */
    public static List<VirtualApp> listVirtualApps() {
        if (!isUZoneEnabled()) {
            return new ArrayList<>();
        }

        try {
            loadVirtualApps();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        synchronized (VirtualManager.class) {
            return new ArrayList<>(sVirtualApps);
        }
    }

    /**
     * Loads only once; the flag is checked outside the lock, and the engine is queried before the
     * lock is taken.
     */
    private static void loadVirtualApps() throws RuntimeException {
        if (sInitialized) {
            return;
        }
        // Entries that VirtualApp.from turns into null are dropped, so the cache may hold fewer
        // apps than the engine reports.
        List<VirtualAppInfo> apps = VirtualEngine.getInstalledApps();
        synchronized (VirtualManager.class) {
            sVirtualApps.clear();
            for (VirtualAppInfo app : apps) {
                VirtualApp vApp = VirtualApp.from(app);
                if (vApp != null) {
                    sVirtualApps.add(vApp);
                }
            }
        }
        sInitialized = true;
    }

    public static void killVirtualApp(String packageName) {
        VirtualEngine.killApp(packageName, 0);
    }

    public static void preparePackage(String packageName) {
        VirtualEngine.preparePackage(packageName);
    }

    public static boolean isPackageRunning(String packageName) {
        if (!isUZoneEnabled()) {
            return false;
        }

        try {
            return VirtualEngine.isAppRunning(0, packageName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Two conditions must both hold. Some process of this app whose name contains "<own
     * package>:p" must be in the foreground; for an app "com.x" this matches "com.x:p0". The
     * engine must also report the package's process alive in user 0.
     */
    public static boolean isProcessRunning(String packageName) {
        ActivityManager ams = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isAlive = false;
        if (ams != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = ams.getRunningAppProcesses();
            String processPrefix = AppContext.getContext().getPackageName() + ":p";
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    String processName = processInfo.processName;
                    if (processName != null && processName.contains(processPrefix)
                            && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isAlive = true;
                        break;
                    }
                }
            }
        }

        return isAlive && VirtualEngine.isProcessAlive(packageName, 0, true);
    }

    /**
     * Only virtual games that do not open a Play Store page are checked; they are looked up in the
     * game's own virtual user, and any engine error yields false.
     */
    public static boolean isGameRunningVirtually(Game game) {
        if (!isUZoneEnabled()) {
            return false;
        }

        if (game != null && game.isVirtualGame() && !game.isUZoneOpenGPAppDetail()) {
            String vPackage = findVirtualPackage(game);
            if (vPackage == null) {
                return false;
            }

            try {
                return VirtualEngine.isAppRunning(game.vUserId, vPackage);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isPluginRunning(Plugin plugin) {
        if (!isUZoneEnabled()) {
            return false;
        }

        return isPackageRunning(plugin.apkPackage);
    }

    /**
     * Only local ids that map to virtual user 0 are tracked. Entries whose ids are no longer
     * active in ProxyManage are pruned first, then a new id is added.
     */
    public static void addBoostPackage(String localId, String packageName) {
        if (Game.toVUserId(localId) == 0) {
            // Drop the entries of boosts that are no longer running
            List<String> allLocalIds = ProxyManage.getAllLocalIds();
            Iterator<Map.Entry<String, String>> it = sPackageMap.entrySet().iterator();
            while (it.hasNext()) {
                if (!allLocalIds.contains(it.next().getKey())) {
                    it.remove();
                }
            }
            // The engine's boost list is pushed only when a new entry is added. A duplicate id or
            // a null package leaves the map as it is, and pruning alone does not push the list.
            if (!sPackageMap.containsKey(localId) && packageName != null) {
                sPackageMap.put(localId, packageName);
                VirtualEngine.setBoostPackages(new ArrayList<>(sPackageMap.values()));
            }
        }
    }

    public static void setPackageEnabled(String packageName, boolean enabled) {
        VirtualEngine.setPackageEnabled(packageName, enabled);
    }

    public static void setPackageBlocked(String packageName, boolean blocked) {
        VirtualEngine.setPackageBlocked(packageName, blocked);
    }

    /**
     * A null simInfo clears the package's SIM data. A non-null simInfo is applied only when mcc,
     * mnc and iso are all present; otherwise nothing changes.
     */
    public static void setSimInfo(String packageName, SimInfo simInfo) {
        if (simInfo != null) {
            String mcc = simInfo.getMcc();
            String mnc = simInfo.getMnc();
            String iso = simInfo.getIso();
            if (mcc != null && mnc != null && iso != null) {
                VirtualEngine.setSimInfo(packageName, mcc, mnc, iso);
            }
        } else {
            VirtualEngine.clearSimInfo(packageName);
        }
    }

    /**
     * Adapts the delegate to the engine's config interface; every answer comes from the delegate
     * except needsLegacyMode. Anything thrown by setup propagates to the caller.
     */
    public static void initEngine(Context context, EngineDelegate proxy) throws Throwable {
        VirtualEngine.setup(context, new EngineConfig() {
            @Override
            public String getChannel() {
                return proxy.getChannel();
            }

            @Override
            public String getAppVersion() {
                return proxy.getAppVersion();
            }

            @Override
            public String getDeviceId() {
                return proxy.getDeviceId();
            }

            @Override
            public boolean isBoosted(String packageName) {
                return proxy.isBoosted(packageName);
            }

            @Override
            public boolean isBoosting() {
                return proxy.isBoosting();
            }

            @Override
            public boolean interceptIntent(Intent intent) {
                return proxy.interceptIntent(intent);
            }

            @Override
            public Intent wrapIntent(Intent raw) {
                return proxy.wrapIntent(raw);
            }

            @Override
            public boolean isDebugMode() {
                return proxy.isDebugMode();
            }

            @Override
            public boolean isLoggedIn() {
                return proxy.isLoggedIn();
            }

            // Taken from CompatUtils rather than the delegate, matching the check startGame uses
            // for Play Store launches.
            @Override
            public boolean needsLegacyMode() {
                return CompatUtils.needsLegacyMode();
            }
        });
    }

    public static Intent getVirtualIntent(Context context) {
        return VirtualEngine.getVirtualIntent(context);
    }

    public static void clearGameData(Game game) {
        String vPackage = findVirtualPackage(game);
        if (vPackage == null) {
            return;
        }

        VirtualEngine.clearData(game.vUserId, vPackage);
    }

    public static void clearPluginData(Plugin plugin) {
        VirtualEngine.clearData(0, plugin.apkPackage);
    }

    @RemoteCallable
    public static void uploadCatchedException(Throwable throwable) {
        CrashReporter.INSTANCE.uploadCaughtException(throwable);
    }

    /**
     * Returns null for a null context instead of passing it on to the crash reporter.
     */
    @RemoteCallable
    public static Thread.UncaughtExceptionHandler initCrashHandler(
            Context context,
            String processName
    ) {
        if (context == null) return null;
        return CrashReporter.INSTANCE.initCrashHandler(context, processName);
    }

    @RemoteCallable
    public static void addBreadcrumb(String text) {
        CrashReporter.INSTANCE.addBreadcrumb(text, "feedback", "INFO");
    }

    @RemoteCallable
    public static void stopBoost(List<String> packages) {
        ProxyManage.stopBoost(packages);
    }

    /**
     * Maps level 3 to error, 2 to warn and 1 to info; any other level, or any call while logging
     * is disabled, is dropped.
     */
    @RemoteCallable
    public static void printLog(int level, String log) {
        if (AppContext.isLogEnabled()) {
            if (level == 3) {
                Logger.getInstance().error("UZONE", log);
            } else if (level == 2) {
                Logger.getInstance().warn("UZONE", log);
            } else if (level == 1) {
                Logger.getInstance().info("UZONE", log);
            }
        }
    }

    public static void stopGame(Game game) {
        String vGamePackage = findVirtualPackage(game);
        if (vGamePackage != null) {
            VirtualEngine.stopApp(vGamePackage);
        }
    }

    public static void restartGame(Game game) {
        String vGamePackage = findVirtualPackage(game);
        if (vGamePackage != null) {
            VirtualEngine.restartApp(vGamePackage);
        }
    }

    /**
     * Returns -1 when the game has no download info or no matching cached package. On Android O
     * and later it returns 1 at once; otherwise it migrates or copies external data through
     * checkInstallState.
     */
    public static int getGameInstallState(Game game) {
        if (game == null || game.downloadInfo == null) {
            return -1;
        }

        String vGamePackage = findVirtualPackage(game);
        if (vGamePackage == null) {
            return -1;
        }

        if (SdkUtils.isAtLeastO()) {
            return 1;
        }

        return checkInstallState(game.vUserId, vGamePackage);
    }

    /**
     * Same scheme as getGameInstallState, except that Android O and later returns 0 and plugins
     * always use user 0.
     */
    public static int getPluginInstallState(Plugin plugin) {
        if (plugin == null) {
            return -1;
        }

        if (SdkUtils.isAtLeastO()) {
            return 0;
        }

        return checkInstallState(0, plugin.apkPackage);
    }

    /**
     * For an installed package, data and then obb are migrated from external storage into the
     * engine's paths, stopping at the first nonzero result. Otherwise both directories are copied,
     * and the result comes from copyFiles.
     */
    private static int checkInstallState(int vUserId, String vPackage) {
        String gameFile = VirtualEngine.getDataPath(vUserId, vPackage);
        String dataFile = VirtualEngine.getObbPath(vUserId, vPackage);

        String externalDataFile = getExternalDataPath(vPackage);
        String externalObbFile = getExternalObbPath(vPackage);

        if (isPackageInstalled(vPackage)) {
            // migrate
            int ret = VirtualEngine.migrateData(externalDataFile, gameFile);
            if (ret != 0) {
                return ret;
            }

            ret = VirtualEngine.migrateData(externalObbFile, dataFile);
            return ret;
        } else {
            // Data is listed before obb, so a data copy failure stops the obb copy.
            List<Pair<String, String>> fileList = new ArrayList<>();
            fileList.add(Pair.create(externalDataFile, gameFile));
            fileList.add(Pair.create(externalObbFile, dataFile));

            return copyFiles(fileList);
        }
    }

    private static String getExternalDataPath(String vPackage) {
        File external = Environment.getExternalStorageDirectory();
        File androidDir = new File(external, "Android");
        File dataDir = new File(androidDir, "data");
        File gameDir = new File(dataDir, vPackage);

        return gameDir.getAbsolutePath();
    }

    private static String getExternalObbPath(String vPackage) {
        File external = Environment.getExternalStorageDirectory();
        File androidDir = new File(external, "Android");
        File dataDir = new File(androidDir, "obb");
        File gameDir = new File(dataDir, vPackage);

        return gameDir.getAbsolutePath();
    }

    /**
     * Pairs are source then destination. A missing source is skipped. Returns 1 on
     * SecurityException and -1 on IOException, stopping at that pair; returns 0 if every pair
     * copies or is skipped.
     */
    private static int copyFiles(List<Pair<String, String>> fileList) {
        for (Pair<String, String> pair : fileList) {
            File file = new File(pair.first);
            File dst = new File(pair.second);
            try {
                if (file.exists()) {
                    FileUtils.copy(file, dst);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                return 1;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * True only for a non-empty name that is cached for virtual user 0 while the space is enabled.
     */
    public static boolean isVirtualPackage(String packageName) {
        return StringUtils.isNotEmpty(packageName) && isUZoneEnabled() && findVirtualAppDefault(packageName) != null;
    }

    public static VirtualApp findVirtualAppDefault(String vPackage) {
        return findVirtualApp(0, vPackage);
    }

    /**
     * Scans a copy of the cache and returns the first app that matches both package and user, or
     * null when the name is empty or the space is off.
     */
    public static VirtualApp findVirtualApp(int vUserId, String vPackage) {
        if (StringUtils.isNotEmpty(vPackage) && isUZoneEnabled()) {
            List<VirtualApp> apps = listVirtualApps();
            for (VirtualApp app : apps) {
                if (vPackage.equals(app.packageName) && app.userId == vUserId) {
                    return app;
                }
            }
        }
        return null;
    }

    public static boolean isGameInstalled(Game game) {
        return isPackageInstalled(findVirtualPackage(game));
    }

    /**
     * Checks virtual user 0 only, and a cached app marked incomplete does not count as installed.
     */
    public static boolean isPackageInstalled(String vPackage) {
        VirtualApp vApp = findVirtualAppDefault(vPackage);
        return vApp != null && !vApp.incomplete;
    }

    /**
     * Returns the first cached package the game accepts, so cache order decides between several
     * matches. Because it reads from listVirtualApps, it returns null when the space is off.
     */
    public static String findVirtualPackage(Game game) {
        if (game == null) {
            return null;
        }
        List<VirtualApp> apps = listVirtualApps();
        for (VirtualApp app : apps) {
            if (game.match(app.packageName)) {
                return app.packageName;
            }
        }
        return null;
    }

    /**
     * The engine install is started with the app context, whatever context the caller holds. The
     * listener is optional for every callback.
     */
    public static void installApk(File apk, String gid, InstallListener listener) {
        VirtualEngine.install(AppContext.getContext(), apk, gid, new InstallCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onFailure(int error, Exception e) {
                // Engine codes 2 to 13 are passed through unchanged; any other code, such as 0, 1
                // or 14, is reported as 1.
                if (listener != null) {
                    int err = 1;
                    if (error == 2) {
                        err = 2;
                    } else if (error == 3) {
                        err = 3;
                    } else if (error == 4) {
                        err = 4;
                    } else if (error == 5) {
                        err = 5;
                    } else if (error == 6) {
                        err = 6;
                    } else if (error == 7) {
                        err = 7;
                    } else if (error == 8) {
                        err = 8;
                    } else if (error == 9) {
                        err = 9;
                    } else if (error == 10) {
                        err = 10;
                    } else if (error == 11) {
                        err = 11;
                    } else if (error == 12) {
                        err = 12;
                    } else if (error == 13) {
                        err = 13;
                    }
                    listener.onFailure(err, e);
                }
            }

            @Override
            public void onSuccess(VirtualAppInfo appInfo, boolean engineStarted) {
                // All cached entries with the same package name are replaced, whatever their user
                // id, by the single new entry. If VirtualApp.from returns null, the cache is left
                // untouched.
                synchronized (VirtualManager.class) {
                    VirtualApp vApp = VirtualApp.from(appInfo);
                    if (vApp != null) {
                        for (Iterator<VirtualApp> it = sVirtualApps.iterator(); it.hasNext(); ) {
                            VirtualApp vapp = it.next();
                            if (vapp.packageName.equals(vApp.packageName)) {
                                it.remove();
                            }
                        }
                        sVirtualApps.add(vApp);
                    }
                }

                // The listener hears about success even when the cache was not updated.
                if (listener != null) {
                    listener.onSuccess(gid, engineStarted);
                }
            }
        });
    }

    public static void bindVirtualService(Intent service, ServiceConnection conn) {
        VirtualEngine.bindService(service, conn);
    }

    public static void unbindVirtualService(ServiceConnection conn) {
        VirtualEngine.unbindService(conn);
    }

    public static void openSystemSettings(Context context) {
        Intent intent = VirtualEngine.getSettingsIntent(context);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Only beforeApplicationCreate does work. It attaches a floating ball to the virtual app's
     * activities when the ball is enabled.
     */
    public static AppLifecycleListener createLaunchCallbacks(Context context) {
        return new AppLifecycleListener() {

            @Override
            public void beforeApplicationCreate(String packageName, String processName, Application application) {
                // Returns without registering anything unless the device's primary ABI is
                // arm64-v8a.
                if (!"arm64-v8a".equals(Build.SUPPORTED_ABIS[0])) {
                    return;
                }
                FloatingBallManager floatingBall = null;
                if (PermissionUtils.isFloatingBallEnabled()) {
                    floatingBall = new FloatingBallManager();
                    VirtualProcessFloatingView vf = new VirtualProcessFloatingView(context);
                    vf.setPackageName(packageName);
                    floatingBall.setView(context, vf);
                }

                FloatingBallManager finalFloatingBall = floatingBall;
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                    // Counts resumed activities, so the ball tracks whether any activity of the
                    // app is in front.
                    private int resumedCount = 0;

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Shown only on the change from 0 to 1. For example, pausing A (1 to 0,
                        // dismiss) and then resuming B (0 to 1, show) makes it reappear.
                        if (++resumedCount == 1 && finalFloatingBall != null) {
                            finalFloatingBall.show();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (--resumedCount == 0 && finalFloatingBall != null) {
                            finalFloatingBall.dismiss();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
            }
        };
    }

    /**
     * Takes the first process the engine lists, so an empty list would make the get call throw.
     */
    public static String getVirtualProcessName() {
        return ((ActivityManager.RunningAppProcessInfo) VirtualEngine.getRunningProcesses().get(0)).processName;
    }

    /**
     * The array must hold at least x and y; both are stored in the "virtual" preferences file.
     */
    public static void saveFloatingBallLocation(Context context, int[] loc) {
        getVirtualPrefs(context).edit()
                .putInt("virtual_process_floating_ball_location_x", loc[0])
                .putInt("virtual_process_floating_ball_location_y", loc[1])
                .apply();
    }

    /**
     * Reads each coordinate separately, defaulting to 0, so a never-saved location comes back as
     * {0, 0}.
     */
    public static int[] loadFloatingBallLocation(Context context) {
        int x = getVirtualPrefs(context).getInt("virtual_process_floating_ball_location_x", 0);
        int y = getVirtualPrefs(context).getInt("virtual_process_floating_ball_location_y", 0);
        return new int[] { x, y };
    }

    public static SharedPreferences getVirtualPrefs(Context context) {
        return context.getSharedPreferences("virtual", Context.MODE_PRIVATE);
    }

    /**
     * A game with no matching cached package runs the action at once. Otherwise the action runs
     * only from the dialog's confirm button, or directly when no permission entry is needed;
     * cancelling does nothing.
     */
    public static void launchGameWithPermissionCheck(Game game, Runnable runnable) {
        if (findVirtualPackage(game) == null) {
            runnable.run();
            return;
        }

        Context context = AppContext.getContext();
        PackageManager pm = context.getPackageManager();
        // The game-ready result is passed as the startup flag of showPermissionDialog, so a ready
        // game always brings up the startup entry.
        boolean eggshallEnabled = VirtualManager.isGameReady(context, game);
        final boolean fwpEnabled = !PermissionUtils.hasFloatingWindowPermission();
        final boolean overlayEnabled = SdkUtils.isAtLeastM() && !Settings.canDrawOverlays(context);
        boolean storageEnabled = !RuntimePermissions.isGranted(context,
                context.getPackageName(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean unknownEnabled = SdkUtils.isAtLeastO() && !pm.canRequestPackageInstalls();

        // Each flag is true when the matching permission is missing. Overlays are checked only on
        // Android M and later, and unknown sources only on O and later.
        boolean showPermissionDialog = eggshallEnabled || fwpEnabled || overlayEnabled
                || storageEnabled || unknownEnabled;

        if (showPermissionDialog) {
            VirtualManager.showPermissionDialog(context, game.gid,
                    fwpEnabled,
                    eggshallEnabled,
                    overlayEnabled,
                    storageEnabled,
                    unknownEnabled, new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            runnable.run();
                        }
                    }, null);
        } else {
            runnable.run();
        }
    }

    /**
     * The "no" button only logs a close event. The runnable runs only when the storage permission
     * is granted; denial or cancel does nothing more.
     */
    public static void showStoragePermissionDialog(Context context, String gid, Runnable runnable) {
        VirtualDialog dialog = new VirtualDialog(context);
        dialog.setMessage(R.string.storage_permission);
        dialog.setNegativeButton(R.string.no, new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                EventLogger.getInstance().log(new UZoneGameInstallPermissionDialogCloseClickLog(gid,
                        "storage"));
            }
        }).setPositiveButton(R.string.go_to_settings, new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Falls back to the tracked top activity when the button's context is not an
                // Activity.
                Activity activity = null;
                if (v.getContext() instanceof Activity) {
                    activity = (Activity) v.getContext();
                } else {
                    activity = ActivityTracker.getInstance().getTopActivity();
                }
                RuntimePermissions.request(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new RuntimePermissions.Callback() {
                            @Override
                            public void onGranted() {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }

                            @Override
                            public void onGoToSettings(int resultCode) {
                                EventLogger.getInstance().log(
                                        new UZoneGameInstallPermissionDialogGoSettingsClickLog(gid, "storage"));
                            }

                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        },
                        true,
                        R.string.virtual_permission_message,
                        R.string.carry_on,
                        R.string.cancel);

            }
        });
        dialog.addOnShowListener(dialog1 -> EventLogger.getInstance().log(
                new UZoneGameInstallPermissionDialogDisplayLog(gid, "storage")));
        dialog.show();
    }

    @RemoteCallable
    public static void logEvent(Bundle bundle) {
        if (bundle != null) {
            // The class loader must be set before getParcelable so the bundle can rebuild
            // app-defined parcelable classes. Only Google login events are turned into a log
            // entry; other data is ignored.
            bundle.setClassLoader(VirtualManager.class.getClassLoader());
            Parcelable data = bundle.getParcelable("data");
            if (data instanceof GoogleLoginSuccessLog) {
                GoogleLoginSuccessLog log = (GoogleLoginSuccessLog) data;
                EventLogger.getInstance().log(new UZoneGoogleLoginSuccessLog(log.getGid(),
                        log.getPackageName()));
            }
        }
    }

    /**
     * A null gid only suppresses the logging. The buttons still work, and the positive button
     * opens the unknown sources settings.
     */
    public static void showUnknownAppsDialog(Context context, String gid) {
        VirtualDialog dialog = new VirtualDialog(context);
        dialog.setMessage(R.string.install_unknown_apps_permission);
        dialog.addOnShowListener(dialog1 -> {
            if (gid != null) {
                EventLogger.getInstance().log(new InstallUnknownAppsPermissionGuideDialogDisplayLog(gid));
            }
        });
        dialog.setNegativeButton(R.string.no, new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (gid != null) {
                    EventLogger.getInstance().log(new InstallUnknownAppsPermissionGuideDialogButtonClickLog(gid,
                            "cancel"));
                }
            }
        }).setPositiveButton(R.string.go_to_settings, new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (gid != null) {
                    EventLogger.getInstance().log(new InstallUnknownAppsPermissionGuideDialogButtonClickLog(gid,
                            "go_setting"));
                }
                SettingsLauncher.openUnknownAppSources(v.getContext());
            }
        });
        dialog.show();
    }

}

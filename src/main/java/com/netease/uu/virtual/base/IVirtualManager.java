/*
 * Seven methods must be implemented: the six abstract ones at the top and interceptIntent at the
 * end. Every other method has a default that does nothing, or answers empty, false, null or -1, so
 * an implementation overrides only what its engine supports. Two defaults call others:
 * getRunningPackage returns getForegroundProcessName, and killApp calls stopPackageProcesses.
 * Overriding those two therefore changes the first two as well.
 */
package com.netease.uu.virtual.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;

import com.netease.uu.model.Game;
import com.netease.uu.model.Plugin;
import com.netease.uu.model.SimInfo;
import com.netease.uu.virtual.VirtualApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppBuildInfo;
import lifecycle.ProcessEventHandler;
import virtualapi.AppCallbacks;
import virtualapi.InstallCallback;

/**
 * The U-Zone (virtual space) manager as the rest of the app uses it, reached through
 * VirtualApiUtilsKt.getVirtualManager(). The defaults are the answers without U-Zone (the engine
 * can't be loaded): no apps, nothing launched, nothing to ask.
 */
public interface IVirtualManager {
    /** The apps installed in U-Zone. */
    List<VirtualApp> getInstalledApps();

    /** Starts the game's package inside U-Zone for the virtual user. */
    void launchGameInVirtual(android.content.Context context, int userId, Game game, String packageName);

    /** A boost of the game stopped. */
    void onStopAcceleration(Game game);

    /** The package that translates the game inside U-Zone, or null. */
    String getLocalizePackage(Game game);

    /** Asks for the permissions a U-Zone game needs before its boost, then continues. */
    void checkPermissionsBeforeBoost(Game game, Runnable continueBoostAfterCheckCompleted);

    /** The clipboard links (a regular expression) that the game's U-Zone process offers to open. */
    void setClipboardUrlRegExp(String localId, String regExp);

    /** Whether the package is boosting inside U-Zone (the translation ball offers OCR for it). */
    default boolean isBoosting(String packageName) {
        return false;
    }

    /**
     * Without U-Zone, no intent counts as a Google Play one.
     */
    default boolean isGooglePlayIntent(Intent intent) {
        return false;
    }

    /**
     * Null for every user and package, so callers must handle a missing app.
     */
    default VirtualApp findApp(int userId, String packageName) {
        return null;
    }

    /**
     * A new empty list on every call, so a caller may add to it without affecting anyone else.
     */
    default List<VirtualApp> getInstalledAppsChecked() {
        return new ArrayList<>();
    }

    /**
     * Like isAppReady below, it answers false for every package name, including null.
     */
    default boolean isInstalled(String packageName) {
        return false;
    }

    default boolean isAppReady(String packageName) {
        return false;
    }

    default void setAppLabel(String packageName, String label) {
    }

    default VirtualApp getInstalledApp(String packageName) {
        return null;
    }

    /** The screen that grants U-Zone's startup permission, or null when it is not needed. */
    default Intent getInstallIntent(Context context) {
        return null;
    }

    default boolean isGoogleAccountIntentAvailable() {
        return false;
    }

    default boolean uninstallGame(Game game) {
        return false;
    }

    default void uninstallPackages() {
    }

    default void uninstallPackageSilently(String packageName) {
    }

    /**
     * Doing nothing here also makes the default killApp do nothing.
     */
    default void stopPackageProcesses(String packageName) {
    }

    default boolean launchGame(int userId, String packageName, Game extra) {
        // Starts nothing and returns false, unlike launchGameInVirtual, which has no default.
        return false;
    }

    default boolean supportsArm64() {
        // Without an engine, no 64-bit ARM support is reported.
        return false;
    }

    default String getGamePackageName(Game game) {
        return null;
    }

    default boolean isGameLaunchable(Game game) {
        return false;
    }

    /** True when adding the game must wait for an app upgrade (the gate shows why). */
    default boolean addGameToUZone(Context context, Game game) {
        // The default never asks to wait, so the gate never holds an add back.
        return false;
    }

    default void clearGameState(Game game) {
    }

    default ActivityInfo resolveActivityInfo(Intent intent, int userId) {
        // Null: no activity in U-Zone is found for the intent.
        return null;
    }

    default void setPackageLocale(String packageName, String language, String country) {
    }

    default void setSkipBoostFlag(String packageName, boolean skip) {
    }

    default void setAutoBoostFlag(String packageName, boolean auto) {
    }

    default void clearPackageFlags(String packageName) {
    }

    default void setSimInfo(String packageName, SimInfo info) {
    }

    default void registerCallbacks(Context context, AppCallbacks callbacks) {
    }

    default boolean canResolveIntent(Intent intent) {
        // Answers false, in line with resolveActivityInfo's null.
        return false;
    }

    default void bindService(Intent intent, ServiceConnection connection) {
    }

    default void unbindService(ServiceConnection connection) {
    }

    default int startIntent(Intent intent) {
        // Starts nothing and returns -1.
        return -1;
    }

    default boolean hasGoogleAccount() {
        return false;
    }

    default boolean verifySignatures(int userId, Map<String, List<String>> pkgSignatureMap) {
        // No signature map is ever verified by the default, an empty one included.
        return false;
    }

    default void installApkFile(File path, ArrayList<String> list, InstallCallback callback) {
        // The only default that reports back. A non-null callback gets onFailure with code 1 and
        // an exception, on the caller's thread before this returns. A null callback is skipped.
        if (callback != null) callback.onFailure(1, new Exception("U-Zone is not available."));
    }

    default boolean installPlugin(Plugin plugin) {
        return false;
    }

    default boolean isPackageRunning(String packageName) {
        return false;
    }

    default void openPermissionSettings(Context context) {
    }

    default boolean isVirtualSupported() {
        return false;
    }

    default int[] getFloatingBallLocation(Context context) {
        // A new {0, 0} array on every call, so the caller may change it freely.
        return new int[]{0, 0};
    }

    /**
     * Saves nothing, so getFloatingBallLocation keeps returning {0, 0}.
     */
    default void saveFloatingBallLocation(Context context, int[] location) {
    }

    default AppBuildInfo createVirtualProcessHook(Context context) {
        // Null: there is no process hook to pass to initialize.
        return null;
    }

    default void showStoragePermissionDialog(Context context, String packageName, Runnable runnable) {
    }

    default void showInstallUnknownAppsDialog(Context context, String packageName) {
    }

    default String getForegroundProcessName() {
        return null;
    }

    /** The package of the U-Zone app in front (the first process the engine reports). */
    default String getRunningPackage() {
        // An implementation that overrides only getForegroundProcessName changes this result too.
        return getForegroundProcessName();
    }

    /** Leaves the U-Zone app: the engine ends its activities with its processes (killApp). */
    default void stopApp(String packageName) {
    }

    /** Ends the U-Zone app's processes. */
    default void killApp(String packageName) {
        // Overriding stopPackageProcesses changes what killApp does, unless killApp is overridden
        // as well.
        stopPackageProcesses(packageName);
    }

    default void syncLocalIdPackage(String localId, String pkg) {
    }

    default void registerPackageObserver() {
    }

    default void openMainActivity(Context context) {
    }

    default void addPendingGame(Game game) {
    }

    default void initialize(Context context, ProcessEventHandler handler, AppBuildInfo processHook) {
    }

    default boolean isVirtualEnabled() {
        // Both this and isVirtualSupported answer false by default, so code that checks either one
        // skips U-Zone.
        return false;
    }

    /** 0 when U-Zone takes a link that a web page opens (a game's link inside U-Zone). */
    int interceptIntent(android.content.Intent intent);
}

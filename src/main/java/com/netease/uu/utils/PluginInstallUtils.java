/*
 * Installs a downloaded plugin apk: device plugins go to ApkInstaller with no state change made
 * here, and U-Zone plugins go through the virtual manager, whose callback publishes each state.
 */
package com.netease.uu.utils;

import com.netease.uu.model.Plugin;

import java.util.ArrayList;

import virtualapi.InstallCallback;

import static com.netease.uu.virtual.VirtualApiUtilsKt.getVirtualManager;

/**
 * Installs a downloaded plugin: a U-Zone plugin into U-Zone through the manager (state 7/14 while
 * it installs, then 0 installed, or back to 6/13 downloaded when it fails), a device plugin through
 * the system installer (its state follows the device's package).
 */
public class PluginInstallUtils {

    public static void install(final Plugin plugin, String source) {
        if (!plugin.isVirtual()) {
            ApkInstaller.install(AppContext.getContext(), PluginDownloadUtils.getDownloadFile(plugin));
            return;
        }
        // Captured once before the callbacks run, so every callback uses the same upgrade choice
        // even after publish rewrites plugin.state.
        final boolean upgrade = plugin.isUpgradeState();
        getVirtualManager().installApkFile(PluginDownloadUtils.getDownloadFile(plugin), new ArrayList<>(), new InstallCallback() {
            @Override
            public void onStart() {
                PluginDownloadUtils.publish(plugin, upgrade ? 14 : 7);
            }

            @Override
            public void onSuccess(boolean upgraded) {
                PluginDownloadUtils.publish(plugin, 0);
            }

            @Override
            public void onFailure(int code, Exception e) {
                // A failed install returns to downloaded (6, or 13 when upgrading), so the apk
                // stays for another attempt.
                PluginDownloadUtils.publish(plugin, upgrade ? 13 : 6);
            }
        });
    }
}

/*
 * Recomputes every plugin's state from its installed version and its apk file, then reorders the
 * list in place so that installed plugins come first.
 */
package com.netease.uu.utils;

import com.netease.uu.model.Plugin;
import com.netease.uu.virtual.VirtualApp;

import java.util.Collections;
import java.util.List;

import static com.netease.uu.virtual.VirtualApiUtilsKt.getVirtualManager;

/**
 * Readies the plugin list (off the main thread): each plugin's state from where it is installed
 * (U-Zone or the device; 0 installed, 8 an older version installed, 1 not installed), then the
 * installed plugins first, each group in the server's order.
 */
public class PluginSorter {
    public static void sort(List<Plugin> plugins) {
        for (Plugin plugin : plugins) {
            long installedVersion = installedVersion(plugin);
            if (installedVersion < 0) {
                // When the plugin is not installed, a leftover apk makes it downloaded (6) rather
                // than not downloaded (1).
                plugin.state = PluginDownloadUtils.getDownloadFile(plugin).exists() ? 6 : 1;
            } else {
                // Installed version 3 with a server versionCode of 5 gives 8; an installed version
                // of 5 or higher gives 0.
                plugin.state = installedVersion < plugin.versionCode ? 8 : 0;
            }
        }
        // Collections.sort is stable and false sorts before true, so installed plugins lead and
        // both groups keep their order.
        Collections.sort(plugins, (a, b) -> Boolean.compare(!a.isInstalled(), !b.isInstalled()));
    }

    private static long installedVersion(Plugin plugin) {
        if (plugin.isVirtual()) {
            VirtualApp app = getVirtualManager().getInstalledApp(plugin.apkPackage);
            return app == null || app.packageInfo == null ? -1 : app.packageInfo.versionCode;
        }
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(plugin.apkPackage, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}

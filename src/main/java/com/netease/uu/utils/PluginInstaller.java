/*
 * Chooses between installing an already downloaded apk and starting its download, based on the
 * plugin's current state.
 */
package com.netease.uu.utils;

import com.netease.uu.model.Plugin;

/**
 * Brings a plugin onto the device or into U-Zone: installs its apk when it is downloaded already
 * (state 6, or 13 for an upgrade), else downloads it, and with install true the finished download is installed.
 */
public class PluginInstaller {
    public static void install(Plugin plugin, boolean install, String source) {
        if (plugin.state == 6 || plugin.state == 13) {
            if (install) {
                PluginInstallUtils.install(plugin, source);
            }
        } else {
            // On success the download path installs by itself, whatever the install flag is.
            PluginDownloadUtils.download(plugin, source);
        }
    }
}

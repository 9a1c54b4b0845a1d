/*
 * Installs a plugin for a game through PluginInstaller, always passing true as its second
 * argument, together with the game's gid.
 */
package com.netease.uu.utils;

import com.netease.uu.model.Plugin;

/**
 * Brings a U-Zone plugin into U-Zone (downloaded first when needed).
 */
public class VirtualInstaller {
    public static void install(Plugin plugin, String gid) {
        PluginInstaller.install(plugin, true, gid);
    }
}

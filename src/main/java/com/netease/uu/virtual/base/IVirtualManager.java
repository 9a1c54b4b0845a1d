package com.netease.uu.virtual.base;

import com.netease.uu.model.Game;
import com.netease.uu.virtual.VirtualApp;

import java.util.List;

/**
 * The U-Zone (virtual space) manager as the rest of the app uses it, reached through
 * VirtualApiUtilsKt.getVirtualManager().
 */
public interface IVirtualManager {
    /** The apps installed in U-Zone. */
    List<VirtualApp> getInstalledApps();

    /** A boost of the game stopped. */
    void onStopAcceleration(Game game);

    /** The package that translates the game inside U-Zone, or null. */
    String getLocalizePackage(Game game);

    /** The clipboard links (a regular expression) that the game's U-Zone process offers to open. */
    void setClipboardUrlRegExp(String localId, String regExp);
}

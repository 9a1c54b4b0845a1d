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

    /** 0 when U-Zone takes a link that a web page opens (a game's link inside U-Zone). */
    int interceptIntent(android.content.Intent intent);
}

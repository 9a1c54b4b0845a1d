/*
 * A thin pass-through: show starts VersionChecker.checkVersion, and the listener receives whatever
 * it reports; nothing is shown here directly.
 */
package common;

import android.content.Context;

import com.netease.uu.utils.VersionChecker;

/**
 * Before a game that needs a newer app goes into U-Zone: asks the server for the app's newest
 * release; the listener offers it (dialogs.ScreenShotListener).
 */
public final class UZoneUpgrader {
    private UZoneUpgrader() {
    }

    public static void show(Context context, VersionChecker.Callback listener) {
        VersionChecker.checkVersion(context, listener);
    }
}

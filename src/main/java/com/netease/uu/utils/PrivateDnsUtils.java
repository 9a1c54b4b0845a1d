/*
 * Checks the global private DNS mode setting and supplies a click listener for the settings
 * screen.
 */
package com.netease.uu.utils;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;

/**
 * Private DNS (DNS over TLS, Android 9): while it is on, a boost whose rules name domains can't see
 * the game's lookups.
 */
public final class PrivateDnsUtils {
    private PrivateDnsUtils() {
    }

    /** The boost blocks DoT (blockDoT from the server) and the phone has private DNS on. */
    public static boolean isBlockDoTEnabled(boolean blockDoT) {
        // The server flag short-circuits: with blockDoT false, the system setting is never read.
        if (!blockDoT) return false;
        String mode = Settings.Global.getString(AppContext.getContext().getContentResolver(), "private_dns_mode");
        // An unset mode counts as off; any value other than "off" counts as on.
        return mode != null && !"off".equals(mode);
    }

    /** Opens the network settings, where private DNS is switched. */
    public static ViewClickListener getOpenSettingsListener() {
        return new ei.PrivateDnsClickListener();
    }

    public static boolean isBlocking(boolean blockDoT) {
        // Gives the same result as isBlockDoTEnabled under another name.
        return isBlockDoTEnabled(blockDoT);
    }
}

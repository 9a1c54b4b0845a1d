/*
 * A shared singleton that gives the seven required methods no-op or empty answers. Every other
 * call uses the interface defaults.
 */
package com.netease.uu.virtual.fallback;

import com.netease.uu.model.Game;
import com.netease.uu.virtual.VirtualApp;
import com.netease.uu.virtual.base.IVirtualManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The manager when the U-Zone engine can't be loaded: no virtual apps, nothing to do.
 */
public class VirtualManagerFallback implements IVirtualManager {
    public static final VirtualManagerFallback instance = new VirtualManagerFallback();

    @Override
    public List<VirtualApp> getInstalledApps() {
        // A new list on every call, like the default getInstalledAppsChecked.
        return new ArrayList<>();
    }

    @Override
    public void launchGameInVirtual(android.content.Context context, int userId, Game game, String packageName) {
    }

    @Override
    public void onStopAcceleration(Game game) {
    }

    @Override
    public String getLocalizePackage(Game game) {
        return null;
    }

    @Override
    public void checkPermissionsBeforeBoost(Game game, Runnable continueBoostAfterCheckCompleted) {
        // Runs the continuation at once, on the caller's thread, so the boost goes on without any
        // permission prompt. A null runnable throws NullPointerException.
        continueBoostAfterCheckCompleted.run();
    }

    @Override
    public void setClipboardUrlRegExp(String localId, String regExp) {
    }

    @Override
    public int interceptIntent(android.content.Intent intent) {
        // -1 is not 0, so U-Zone never takes the link.
        return -1;
    }
}

package com.netease.uu.utils;

import ei.CoreManager;

/**
 * The installed apps and the running screens, as the boost screen names them: CoreManager.
 */
public final class AppInfoManager {
    private AppInfoManager() {
    }

    public static CoreManager getInstance() {
        return CoreManager.getInstance();
    }
}

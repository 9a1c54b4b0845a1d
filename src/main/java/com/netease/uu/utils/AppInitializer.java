package com.netease.uu.utils;

import android.content.Context;

import core.shared.app.base.InitHelper;

/**
 * The app's init (InitHelper) under the name that the my-games screen calls; it runs once.
 */
public class AppInitializer {

    public static void init(Context context) {
        InitHelper.init();
    }
}

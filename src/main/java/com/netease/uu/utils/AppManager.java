package com.netease.uu.utils;

import ei.CoreManager;

/**
 * The installed-apps scanner (ei.CoreManager) under the name that the game detail page and the
 * virtual space import: AppManager.getInstance() is CoreManager's one instance.
 */
public class AppManager extends CoreManager {
}

/*
 * Clears the shared domain records only when the tunnel holds no local id at all; while any game
 * is still boosted the call changes nothing.
 */
package common;

import com.netease.uu.vpn.ProxyManage;

/**
 * Clears what the tunnel recorded for the routes of a stopped game. The domain records serve the
 * route report of the games still boosted, so they go once no game is.
 */
public final class RouteCleaner {
    private RouteCleaner() {
    }

    public static void clean(String localId) {
        if (ProxyManage.getAllLocalIds().isEmpty()) {
            ProxyManage.sDomains.clear();
        }
    }
}

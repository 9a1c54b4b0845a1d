/*
 * An OthersLog event named U_ZONE_GAME_ITEM_UNINSTALL_CLICK whose payload holds the given gid
 * under the key gid.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.netease.uu.model.log.OthersLog;

public class UZoneGameItemUninstallClickLog extends OthersLog {
    public UZoneGameItemUninstallClickLog(String gid) {
        super("U_ZONE_GAME_ITEM_UNINSTALL_CLICK", JsonObjectFactory.create("gid", gid));
    }
}

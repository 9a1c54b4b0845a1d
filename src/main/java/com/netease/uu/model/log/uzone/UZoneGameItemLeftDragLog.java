/*
 * An OthersLog event named U_ZONE_GAME_ITEM_LEFT_DRAG whose payload holds the given gid under gid.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.netease.uu.model.log.OthersLog;

public class UZoneGameItemLeftDragLog extends OthersLog {
    public UZoneGameItemLeftDragLog(String gid) {
        super("U_ZONE_GAME_ITEM_LEFT_DRAG", JsonObjectFactory.create("gid", gid));
    }
}

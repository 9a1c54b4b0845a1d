/*
 * An OthersLog event named U_ZONE_GAME_LIST_EMPTY_DISPLAY that carries no payload.
 */
package com.netease.uu.model.log.uzone;

import com.netease.uu.model.log.OthersLog;

public class UZoneGameListEmptyDisplayLog extends OthersLog {
    public UZoneGameListEmptyDisplayLog() {
        super("U_ZONE_GAME_LIST_EMPTY_DISPLAY");
    }
}

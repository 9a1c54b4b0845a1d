/*
 * Records a click on a game URL. The constructor's source argument is written into the value under
 * the key gid.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZoneGameUrlClickLog extends OthersLog {
    public UZoneGameUrlClickLog(String source) {
        super("U_ZONE_GAME_URL_CLICK", makeValue(source));
    }

    private static JsonObject makeValue(String source) {
        return JsonObjectFactory.create("gid", source);
    }
}

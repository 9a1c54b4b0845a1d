/*
 * Builds a GAME_DETAIL_LABEL_DISPLAY event whose only input is the game id, which
 * JsonObjectFactory stores under the gid key.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class GameDetailLabelDisplayLog extends BaseLog {
    public GameDetailLabelDisplayLog(String gid) {
        super("GAME_DETAIL_LABEL_DISPLAY", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.createJsonObject("gid", gid);
    }
}

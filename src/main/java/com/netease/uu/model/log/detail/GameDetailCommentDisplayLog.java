/*
 * Builds a GAME_DETAIL_COMMENT_DISPLAY event from the game id alone, which JsonObjectFactory
 * places in the payload under the gid key.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class GameDetailCommentDisplayLog extends BaseLog {
    public GameDetailCommentDisplayLog(String gid) {
        super("GAME_DETAIL_COMMENT_DISPLAY", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.createJsonObject("gid", gid);
    }
}

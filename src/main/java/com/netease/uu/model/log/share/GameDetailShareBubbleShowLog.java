/*
 * Records a GAME_DETAIL_SHARE_BUBBLE_SHOW event with the game id under gid. makeValue is public
 * and static, so the payload can be built on its own.
 */
package com.netease.uu.model.log.share;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class GameDetailShareBubbleShowLog extends OthersLog {

    public GameDetailShareBubbleShowLog(String gid) {
        super("GAME_DETAIL_SHARE_BUBBLE_SHOW", makeValue(gid));
    }

    public static JsonObject makeValue(String gid) {
        return JsonObjectFactory.create("gid", gid);
    }
}

/*
 * Records an interaction message push with the same id, gid, post_id and coid payload as the item
 * click, under INTERACTION_MSG_PUSH.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class InteractionMsgPushLog extends OthersLog {

    public InteractionMsgPushLog(String id, String gid, String postId) {
        super("INTERACTION_MSG_PUSH", makeValue(id, gid, postId));
    }

    private static JsonObject makeValue(String id, String gid, String postId) {
        // Builds the same four keys as InteractionMsgItemClickLog, so only the event name tells
        // the two apart.
        JsonObject j = HashUtils.ofPairs("id", id, "gid", gid);
        j.addProperty("post_id", postId);
        j.addProperty("coid", gid);
        return j;
    }
}

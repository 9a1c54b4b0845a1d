/*
 * Records a click on an interaction message item, with the payload keyed by id plus gid, post_id
 * and coid, under INTERACTION_MSG_ITEM_CLICK.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class InteractionMsgItemClickLog extends OthersLog {

    public InteractionMsgItemClickLog(String id, String gid, String postId) {
        super("INTERACTION_MSG_ITEM_CLICK", makeValue(id, gid, postId));
    }

    private static JsonObject makeValue(String id, String gid, String postId) {
        JsonObject j = HashUtils.ofPairs("id", id, "gid", gid);
        j.addProperty("post_id", postId);
        // coid duplicates gid, as in the other community logs.
        j.addProperty("coid", gid);
        return j;
    }
}

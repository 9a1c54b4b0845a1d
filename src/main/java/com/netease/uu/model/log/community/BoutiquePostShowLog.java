/*
 * Records a featured post being shown, passing the event name BOUTIQUE_POST_SHOW and a payload
 * with the same keys as the click event to OthersLog.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoutiquePostShowLog extends OthersLog {

    public BoutiquePostShowLog(String gid, String postId) {
        super("BOUTIQUE_POST_SHOW", makeValue(postId, gid));
    }

    /**
     * Takes postId first, the reverse of the constructor's order, so the super call above passes
     * postId first to match.
     */
    private static JsonObject makeValue(String postId, String gid) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "post_id", postId);
        j.addProperty("coid", gid);
        return j;
    }
}

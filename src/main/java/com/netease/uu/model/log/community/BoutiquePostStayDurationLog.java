/*
 * Records a stay duration for a featured post, sending gid, post_id, coid and the long duration as
 * the BOUTIQUE_POST_STAY_DURATION payload.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoutiquePostStayDurationLog extends OthersLog {

    public BoutiquePostStayDurationLog(String gid, String postId, long duration) {
        super("BOUTIQUE_POST_STAY_DURATION", makeValue(gid, postId, duration));
    }

    /**
     * Static because it runs inside the super call, before the instance exists; the duration is
     * stored as a JSON number with no unit conversion.
     */
    private static JsonObject makeValue(String gid, String postId, long duration) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "post_id", postId);
        j.addProperty("coid", gid);
        j.addProperty("duration", duration);
        return j;
    }
}

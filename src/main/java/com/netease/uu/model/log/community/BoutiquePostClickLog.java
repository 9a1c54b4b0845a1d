/*
 * Records a click on a featured post; the static helper builds the JSON payload before the
 * OthersLog constructor receives it.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoutiquePostClickLog extends OthersLog {

    public BoutiquePostClickLog(String gid, String postId) {
        super("BOUTIQUE_POST_CLICK", makeValue(gid, postId));
    }

    private static JsonObject makeValue(String gid, String postId) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "post_id", postId);
        // coid is copied from gid, so both keys carry the same value.
        j.addProperty("coid", gid);
        return j;
    }
}

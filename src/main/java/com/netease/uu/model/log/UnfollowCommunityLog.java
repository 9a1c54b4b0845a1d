/*
 * Builds an "UNFOLLOW_COMMUNITY" log event whose value is a JSON object with the given id as its
 * only "gid" property.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;

public class UnfollowCommunityLog extends BaseLog {
    public UnfollowCommunityLog(String gid) {
        super("UNFOLLOW_COMMUNITY", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.singleProperty("gid", gid);
    }
}

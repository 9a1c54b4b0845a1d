/*
 * Builds a FOLLOW_COMMUNITY_SUCCESS event under OthersLog whose value holds only gid.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class FollowCommunitySuccessLog extends OthersLog {
    public FollowCommunitySuccessLog(String gid) {
        super("FOLLOW_COMMUNITY_SUCCESS", makeParam(gid));
    }

    private static JsonObject makeParam(String gid) {
        return JsonObjects.create("gid", gid);
    }
}

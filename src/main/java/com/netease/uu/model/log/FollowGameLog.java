/*
 * Builds a FOLLOW_GAME event under BaseLog whose value holds only gid.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;

public class FollowGameLog extends BaseLog {
    public FollowGameLog(String gid) {
        super("FOLLOW_GAME", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjects.create("gid", gid);
    }
}

/*
 * Builds a FOLLOW_GAME_SUCCESS event under OthersLog whose value holds only gid.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonObject;

public class FollowGameSuccessLog extends OthersLog {
    public FollowGameSuccessLog(String gid) {
        super("FOLLOW_GAME_SUCCESS", makeParam(gid));
    }

    private static JsonObject makeParam(String gid) {
        return JsonObjects.create("gid", gid);
    }
}

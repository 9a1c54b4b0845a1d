/*
 * Builds an "UNFOLLOW_GAME_SUCCESS" event through OthersLog, passing a parameter object whose
 * single "gid" property is the given id.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;

public class UnfollowGameSuccessLog extends OthersLog {
    public UnfollowGameSuccessLog(String gid) {
        super("UNFOLLOW_GAME_SUCCESS", makeParam(gid));
    }

    private static JsonObject makeParam(String gid) {
        return JsonObjectFactory.singleProperty("gid", gid);
    }
}

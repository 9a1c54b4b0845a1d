/*
 * Builds a RECOMMEND_GAME_DISPLAY log event from id and gid, tagged with the current user's id
 * when one is known.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.UserInfo;

import com.netease.uu.utils.UserManager;

public class RecommendDisplayLog extends BaseLog {
    public RecommendDisplayLog(String id, String gid) {
        super("RECOMMEND_GAME_DISPLAY", makeValue(id, gid));
    }

    private static JsonElement makeValue(String id, String gid) {
        final JsonObject obj = JsonObjectPairs.of("id", id, "gid", gid);

        // With no user info, user_id is left out entirely rather than written as null.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null) obj.addProperty("user_id", info.id);

        return obj;
    }
}

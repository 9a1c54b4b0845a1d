/*
 * Records a LEADERBOARD_SINGLE_CLICK event with the clicked id stored under the single key id.
 */
package com.netease.uu.model.log.leaderboard;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class LeaderboardSingleClickLog extends OthersLog {

    public LeaderboardSingleClickLog(String id) {
        super("LEADERBOARD_SINGLE_CLICK", makeValue(id));

    }

    /**
     * Must be static because it runs inside the super(...) call, before the instance exists.
     */
    private static JsonObject makeValue(String id) {
        return JsonObjectFactory.create("id", id);
    }
}

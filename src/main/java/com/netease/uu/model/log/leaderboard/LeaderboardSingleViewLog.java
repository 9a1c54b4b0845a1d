/*
 * Records a LEADERBOARD_SINGLE_VIEW event. The leaderboard id is stored under the plain key id,
 * the same key the single-click log uses.
 */
package com.netease.uu.model.log.leaderboard;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class LeaderboardSingleViewLog extends OthersLog {

    public LeaderboardSingleViewLog(String leaderboardId) {
        super("LEADERBOARD_SINGLE_VIEW", makeValue(leaderboardId));

    }

    private static JsonObject makeValue(String id) {
        return JsonObjectFactory.create("id", id);
    }
}

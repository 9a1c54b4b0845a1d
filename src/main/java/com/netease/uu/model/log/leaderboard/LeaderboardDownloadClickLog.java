/*
 * Records a LEADERBOARD_DOWNLOAD_CLICK event. The payload pairs the game id under gid with the
 * leaderboard id under rank_id.
 */
package com.netease.uu.model.log.leaderboard;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class LeaderboardDownloadClickLog extends OthersLog {

    public LeaderboardDownloadClickLog(String gid, String leaderboardId) {
        super("LEADERBOARD_DOWNLOAD_CLICK", makeValue(gid, leaderboardId));
    }

    /**
     * Public and static, so callers can build this payload without creating the log.
     */
    public static JsonObject makeValue(String gid, String leaderboardId) {
        return HashUtils.jsonOf("gid", gid, "rank_id", leaderboardId);
    }
}

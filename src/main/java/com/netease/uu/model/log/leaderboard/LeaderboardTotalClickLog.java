/*
 * An OthersLog event named LEADERBOARD_TOTAL_CLICK that carries no payload and takes no arguments.
 */
package com.netease.uu.model.log.leaderboard;

import com.netease.uu.model.log.OthersLog;

/**
 * The user switched the games page to its leaderboard tab.
 */
public class LeaderboardTotalClickLog extends OthersLog {

    public LeaderboardTotalClickLog() {
        super("LEADERBOARD_TOTAL_CLICK");
    }
}

/*
 * An OthersLog event named LEADERBOARD_TOTAL_VIEW that carries no payload and takes no arguments.
 */
package com.netease.uu.model.log.leaderboard;

import com.netease.uu.model.log.OthersLog;

/**
 * The games page, which holds the leaderboard tab, came into view.
 */
public class LeaderboardTotalViewLog extends OthersLog {

    public LeaderboardTotalViewLog() {
        super("LEADERBOARD_TOTAL_VIEW");
    }
}

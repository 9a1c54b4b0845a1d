/*
 * One row per appVersion key, so each app version keeps its own record of fetch times, and a
 * version without a row has none recorded.
 */
package com.netease.uu.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * When each game list was last fetched from the server, for one app version. Stored in
 * game_config.
 */
@Entity(tableName = "game_config")
public class GameConfig {
    @PrimaryKey
    public int appVersion;

    public String localBoostListFetchTime;

    public String virtualBoostListFetchTime;

    public String allGameTab1FetchTime;

    public String allGameTab2FetchTime;

    public String allGameTab3FetchTime;
}

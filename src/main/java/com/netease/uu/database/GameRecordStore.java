package com.netease.uu.database;

import android.content.SharedPreferences;

import com.netease.uu.utils.AppContext;

/**
 * When each game (by localId) came into the user's boost list, which the list sorts by, newest
 * first.
 */
public class GameRecordStore {
    private static final GameRecordStore INSTANCE = new GameRecordStore();

    public static GameRecordStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("game_records", 0);
    }

    /** When the game came into the list; 0 when it is not recorded. */
    public Long getTimestamp(String localId) {
        return preferences().getLong(localId, 0L);
    }

    /** Records now for a game not yet recorded. */
    public void recordIfAbsent(String localId) {
        if (!preferences().contains(localId)) {
            preferences().edit().putLong(localId, System.currentTimeMillis()).apply();
        }
    }
}

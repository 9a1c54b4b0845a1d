/*
 * Wraps the game in a one-element list for the DAO's insertAll, the same call that
 * GameStateMatcher.saveGames makes, but sends no state broadcast afterwards.
 */
package com.netease.uu.utils.store;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.Collections;

/**
 * Keeps a game in the games table (a new one is added, a known one replaced).
 */
public final class GameStore {
    private GameStore() {
    }

    public static void save(Game game) {
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
    }
}

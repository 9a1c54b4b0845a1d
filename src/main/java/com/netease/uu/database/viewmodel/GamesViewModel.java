/*
 * Gives access to game data as LiveData: each static method forwards straight to one gameDao query
 * on AppDatabase and returns its LiveData. getGame passes a gid through and getGames passes an int
 * pinned value through. No state is held, so the methods are called without a view model instance,
 * and each call returns whatever LiveData the DAO creates.
 */
package com.netease.uu.database.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.List;

public class GamesViewModel extends AndroidViewModel {
    public GamesViewModel(Application application) {
        super(application);
    }

    public static LiveData<List<Game>> getAllGames() {
        return AppDatabase.getInstance().gameDao().loadAll();
    }

    public static LiveData<List<Game>> getGames(int pinned) {
        return AppDatabase.getInstance().gameDao().loadGames(pinned);
    }

    public static LiveData<List<Game>> getInstalledGames() {
        return AppDatabase.getInstance().gameDao().loadInstalled();
    }

    public static LiveData<List<Game>> getBoostListGames() {
        return AppDatabase.getInstance().gameDao().loadBoostList();
    }

    public static LiveData<Integer> getGameCount() {
        return AppDatabase.getInstance().gameDao().countGames();
    }

    public static LiveData<Game> getGame(String gid) {
        return AppDatabase.getInstance().gameDao().loadGame(gid);
    }
}

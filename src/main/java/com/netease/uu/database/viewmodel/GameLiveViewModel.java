/*
 * Each call to loadGame reads one row by localId on a new thread and publishes it with postValue.
 * The same LiveData comes back every time, so a later call replaces the game it holds. A row that
 * is not found gives null.
 */
package com.netease.uu.database.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

/**
 * One game from the games table for a screen, read off the main thread.
 */
public class GameLiveViewModel extends ViewModel {
    private final MutableLiveData<Game> game = new MutableLiveData<>();

    public LiveData<Game> loadGame(String localId) {
        // postValue hands the result to observers on the main thread, because the query itself
        // runs off it.
        new Thread(() -> game.postValue(AppDatabase.getInstance().gameDao().findByLocalId(localId)), "game-live").start();
        return game;
    }
}

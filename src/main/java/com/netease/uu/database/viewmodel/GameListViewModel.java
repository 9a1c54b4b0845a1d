package com.netease.uu.database.viewmodel;

import androidx.lifecycle.ViewModel;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The U-Zone list: the games of the virtual space that are installed or on their way (every state
 * but 1, not installed), kept in step with the games table.
 */
public class GameListViewModel extends ViewModel {
    public final StateLiveData<Boolean> loading = new StateLiveData<>(false);
    /** The list is read from the local table, which does not fail: it stays false. */
    public final StateLiveData<Boolean> failed = new StateLiveData<>(false);
    public final StateLiveData<List<Game>> games = new StateLiveData<>();
    private boolean started;

    public void load() {
        if (started) {
            return;
        }
        started = true;
        loading.setValue(true);
        games.addSource(AppDatabase.getInstance().gameDao().loadVirtualGames(), stored -> {
            List<Game> installed = new ArrayList<>();
            for (Game game : stored) {
                if (game.state != 1) {
                    installed.add(game);
                }
            }
            loading.setValue(false);
            games.setValue(installed);
        });
    }
}

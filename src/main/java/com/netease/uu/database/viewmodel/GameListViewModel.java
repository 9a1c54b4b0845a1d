/*
 * Keeps the list of virtual-space games in step with the games table through a LiveData source, so
 * every change to the table filters the list again. Install and uninstall events from U-Zone
 * rewrite the matching rows. That write sets off the source, so the list updates with no other
 * call. load must run before the list fills, and it registers the EventBus subscriber that
 * onCleared removes.
 */
package com.netease.uu.database.viewmodel;

import androidx.lifecycle.ViewModel;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.state.GameStateMatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import events.PackageStateEvent;

/**
 * The U-Zone list: the games of the virtual space that are installed or on their way (every state
 * but 1, not installed), kept in step with the games table, whose U-Zone rows follow U-Zone's
 * installs and uninstalls (PackageStateEvent).
 */
public class GameListViewModel extends ViewModel {
    public final StateLiveData<Boolean> loading = new StateLiveData<>(false);
    /** The list is read from the local table, which does not fail: it stays false. */
    public final StateLiveData<Boolean> failed = new StateLiveData<>(false);
    public final StateLiveData<List<Game>> games = new StateLiveData<>();
    private boolean started;

    /**
     * A second call returns at once, so the source and the subscriber are added only once.
     */
    public void load() {
        if (started) {
            return;
        }
        started = true;
        EventBus.getDefault().register(this);
        loading.setValue(true);
        games.addSource(AppDatabase.getInstance().gameDao().loadVirtualGames(), stored -> {
            List<Game> installed = new ArrayList<>();
            for (Game game : stored) {
                if (game.state != 1) {
                    installed.add(game);
                }
            }
            // loading clears on the first delivery from the table and stays false after that.
            loading.setValue(false);
            games.setValue(installed);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackageStateChanged(PackageStateEvent event) {
        List<Game> changed = new ArrayList<>();
        for (Game game : AppDatabase.getInstance().gameDao().getAll()) {
            if (game.isVirtualGame() && game.match(event.packageName)) {
                // The event's package can match several virtual rows. Each one is set to 0 when
                // installed and 1 when removed.
                game.state = event.installed ? 0 : 1;
                changed.add(game);
            }
        }
        GameStateMatcher.saveGames(changed);
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
    }
}

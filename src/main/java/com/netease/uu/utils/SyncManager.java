/*
 * sync queues a GamesRequest on the shared RequestManager. On success, a new "game-sync" thread
 * fills in missing localIds, lets GameStateMatcher match each game and then saves the whole list;
 * failures and errors are only logged.
 */
package com.netease.uu.utils;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GamesResponse;
import com.netease.uu.request.GamesRequest;
import com.netease.uu.utils.state.GameStateMatcher;

import java.util.List;

import logging.AppLog;

/**
 * Brings the local game list up to date after the device login: the server's games are stored
 * (each keeps its local state: boosted, followed, download) off the main thread, and the screens
 * hear their states.
 */
public class SyncManager {
    /**
     * A single instance, built eagerly, that holds no state of its own.
     */
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        RequestManager.getInstance(AppContext.getContext()).add(new GamesRequest(new ResponseListener<GamesResponse>() {
            @Override
            public void onSuccess(GamesResponse response) {
                final List<Game> games = response.list;
                // Each successful response starts its own thread, which keeps the database work
                // off the thread that delivered the response.
                new Thread(() -> {
                    for (Game game : games) {
                        // A missing or empty localId is derived from gid and vUserId before
                        // matching, so both matching and saving see a filled id.
                        if (game.localId == null || game.localId.isEmpty()) {
                            game.localId = Game.toLocalId(game.gid, game.vUserId);
                        }
                        GameStateMatcher.match(game);
                    }
                    // Saving happens once, after every game has been matched.
                    GameStateMatcher.saveGames(games);
                    AppLog.Holder.INSTANCE.info("BOOT", "同步游戏列表 " + games.size());
                }, "game-sync").start();
            }

            @Override
            public boolean onFailure(FailureResponse<GamesResponse> failure) {
                AppLog.Holder.INSTANCE.warn("BOOT", "同步游戏列表失败: " + failure.status);
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                AppLog.Holder.INSTANCE.warn("BOOT", "同步游戏列表失败: " + error);
            }
        }));
    }
}

/*
 * Adapts AllGameAdapter to the game search: setType changes the source that rows report, and the
 * click listener receives only "enter" actions, with the game's name looked up from its gid among
 * the items now shown.
 */
package com.netease.uu.adapter;

import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;

/**
 * The games of the game search (the all-games grid adapter): the hot list (type 11) or the
 * results of a keyword (type 10), which is also the source that its logs and buttons report.
 */
public class GameListAdapter extends AllGameAdapter {

    /**
     * A game of the list was opened: from is the list's type.
     */
    public interface OnGameClickListener {
        void onGameClick(int from, String gid, String name);
    }

    public GameListAdapter(int type, boolean listMode) {
        super(type, listMode);
    }

    public void setType(int type) {
        setSource(type);
    }

    public void setOnGameClickListener(final OnGameClickListener listener) {
        // Only the "enter" action reaches the listener; every other action is dropped.
        setListener((source, action, gid) -> {
            if ("enter".equals(action)) {
                listener.onGameClick(source, gid, nameOf(gid));
            }
        });
    }

    /**
     * A linear scan over the items now shown; the first match wins, and a gid that is not found
     * gives null, which the listener then receives as the name.
     */
    private String nameOf(String gid) {
        for (int i = 0; i < getItemCount(); i++) {
            Game game = getItem(i);
            if (game.gid.equals(gid)) {
                return game.name;
            }
        }
        return null;
    }

    public void updateState(String gid, GameState state) {
        updateGameState(gid, state);
    }
}

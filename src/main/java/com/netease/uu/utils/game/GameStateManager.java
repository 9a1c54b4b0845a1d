/*
 * Gives the detail page thin entry points onto GameStateMatcher. applyState hands over the match
 * and copy, and notifyStateChanged wraps the one game in a list so that saveGames stores it and
 * broadcasts its state.
 */
package com.netease.uu.utils.game;

import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.utils.state.GameStateMatcher;

import java.util.Collections;

/**
 * The game detail page's names for the game states that UUBroadcastManager carries: a state sent
 * for a local id is applied to the page's game when it is about it, and a state that the page
 * changed (a follow) is stored and told to every screen.
 */
public class GameStateManager {

    /**
     * Returns false, and leaves game untouched, when the state is not about it.
     */
    public static boolean applyState(String localId, GameState state, Game game) {
        return GameStateMatcher.matches(localId, state, game);
    }

    public static void notifyStateChanged(Game game) {
        GameStateMatcher.saveGames(Collections.singletonList(game));
    }
}

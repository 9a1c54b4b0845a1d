/*
 * Three flows meet here. A broadcast GameState is matched to a shown game by localId, through
 * matches and three methods that give its result. A game read from the server is overlaid with its
 * stored row (match). Changed games are written to the table and then broadcast (saveGames).
 */
package com.netease.uu.utils.state;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.utils.UUBroadcastManager;

import java.util.List;

/**
 * Keeps the games that the screens show in step with the stored games and with the states that
 * UUBroadcastManager carries.
 */
public class GameStateMatcher {

    /**
     * Whether a state sent for localId is about this game: the same gid, and the same user space
     * when localId names one. If so the state is copied into the game.
     */
    public static boolean matches(String localId, GameState state, Game game) {
        // gid is derived from localId by Game.toGid. A null game or a null localId never matches,
        // and game.gid must not be null at this point.
        if (game == null || localId == null || !game.gid.equals(Game.toGid(localId))) {
            return false;
        }
        // A negative vUserId means localId names no user space, so a game of that gid in any space
        // matches. For example, a vUserId of 2 matches only a game whose vUserId is 2.
        int vUserId = Game.toVUserId(localId);
        if (vUserId >= 0 && vUserId != game.vUserId) {
            return false;
        }
        // The state is copied only after both checks pass, so a game that does not match is left
        // unchanged.
        state.applyTo(game);
        return true;
    }

    /**
     * This method and the next two return what matches returns and copy the state in the same way.
     */
    public static boolean matchAndUpdate(String localId, GameState state, Game game) {
        return matches(localId, state, game);
    }

    public static boolean updateIfMatches(String localId, GameState state, Game game) {
        return matches(localId, state, game);
    }

    public static boolean updateState(String localId, GameState state, Game game) {
        return matches(localId, state, game);
    }

    /**
     * Copies the stored local state of the same localId (boosting, followed, download progress)
     * into the game; a game whose install is not checked keeps its state.
     */
    public static void match(Game game) {
        // Looks the row up by the game's own localId. Without a stored row, the game keeps all its
        // fields.
        Game stored = AppDatabase.getInstance().gameDao().findByLocalId(game.localId);
        if (stored == null) {
            return;
        }
        game.isBoosted = stored.isBoosted;
        game.followed = stored.followed;
        game.progress = stored.progress;
        // isBoosted, followed and progress are always copied. state is copied only for a game
        // whose install is checked and that is not a console game.
        if (!game.ignoreInstall && !game.isConsole) {
            game.state = stored.state;
        }
    }

    /**
     * Stores the games and tells every screen their new states.
     */
    public static void saveGames(List<Game> games) {
        // All the games are written in one insertAll call before any broadcast. After that, one
        // GameState per game is sent, in list order, and an empty list broadcasts nothing.
        AppDatabase.getInstance().gameDao().insertAll(games);
        for (Game game : games) {
            UUBroadcastManager.getInstance().sendGameState(new GameState(game));
        }
    }
}

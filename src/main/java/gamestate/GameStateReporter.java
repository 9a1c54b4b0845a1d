/*
 * Writes only rows that already exist: the game is looked up by its local id, and a game missing
 * from the table is left out, never inserted.
 */
package gamestate;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

/**
 * Makes a change of a game's state (such as its boosted flag) lasting: stores the game when the
 * games table holds it, so that lists and counts read from the table see it.
 */
public final class GameStateReporter {
    private GameStateReporter() {
    }

    /**
     * Two reads of the database singleton: one lookup, then an update of the same row.
     */
    public static void notifyChanged(Game game) {
        if (AppDatabase.getInstance().gameDao().findByLocalId(game.localId) != null) {
            AppDatabase.getInstance().gameDao().update(game);
        }
    }
}

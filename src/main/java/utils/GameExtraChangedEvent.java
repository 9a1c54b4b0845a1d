/*
 * An immutable pair of a game and a flag saying whether its current extra changed; both are fixed
 * at construction.
 */
package utils;

import com.netease.uu.model.Game;

/** A game's extra title rotated (currentChanged), so the rows that show it bind it again. */
public class GameExtraChangedEvent {
    public final Game game;
    public final boolean currentChanged;

    public GameExtraChangedEvent(Game game, boolean currentChanged) {
        this.game = game;
        this.currentChanged = currentChanged;
    }
}

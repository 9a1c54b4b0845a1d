/*
 * Stores one game at a time after GameStateMatcher has merged in its local state. The state number
 * is then overridden from release and install status before the game is saved. The server's
 * followed flag is kept across the match.
 */
package com.netease.uu.utils.game;

import com.netease.uu.model.Game;
import com.netease.uu.utils.state.GameStateMatcher;

import java.util.Collections;

import ei.CoreManager;

/**
 * The games table as the game detail page fills it: a game the page loaded is stored (with the
 * local state that the stored copy has, such as its download progress), so that the screens that
 * look games up by gid (gift packs, the download states) find it.
 */
public class GameCache {
    private static final GameCache INSTANCE = new GameCache();

    public static GameCache getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the game; what the server sent wins, the download state comes from the stored copy.
     * A game not yet released is a preview (followed or not); a released one is installed when one
     * of its packages is, and otherwise keeps its download state (a stored "installed" one that is
     * gone is to download again).
     */
    public void update(Game game) {
        // A missing or empty localId is filled from gid and vUserId before the match.
        if (game.localId == null || game.localId.isEmpty()) {
            game.localId = Game.toLocalId(game.gid, game.vUserId);
        }
        boolean followed = game.followed;
        // match may overwrite followed with the stored copy's value; saving it beforehand lets the
        // server's value win.
        GameStateMatcher.match(game);
        game.followed = followed;
        if (!game.online) {
            // An unreleased game gets 15 when followed and 17 otherwise, whatever the match gave.
            game.state = followed ? 15 : 17;
        } else if (CoreManager.getInstance().isInstalled(game)) {
            // An installed game keeps an upgrade state; any other state becomes 0.
            if (!game.isUpgradeState()) {
                game.state = 0;
            }
        } else if (game.state == 0 || game.isPreviewState()) {
            game.state = 1;
        }
        // Saved as a one-item list through the same path that stores lists of games.
        GameStateMatcher.saveGames(Collections.singletonList(game));
    }
}

/*
 * Answers the game screens' questions from the games table through gameDao. It also remembers the
 * boosting game that the translation ball is using. getCurrentGame fills that cached game, and
 * onDividerClosed clears it, so the next call looks it up again.
 */
package com.netease.uu.data;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored games as the game screens and the in-game translation ball ask for them.
 */
public class GameManager {
    public static final GameManager instance = new GameManager();

    /** Screen captures for translation are taken at 1/CAPTURE_SCALE of the screen size. */
    private static final float CAPTURE_SCALE = 2f;

    private Game currentGame;

    public static GameManager getInstance() {
        return instance;
    }

    /**
     * The stored game of this localId, or the device's own copy of this gid.
     */
    public Game getGame(String id) {
        return AppDatabase.getInstance().gameDao().getGame(id);
    }

    /**
     * The device's games that are installed or being downloaded.
     */
    public List<Game> getMyGames() {
        List<Game> games = new ArrayList<>();
        for (Game game : AppDatabase.getInstance().gameDao().getAllGames()) {
            // Keeps rows that belong to the device's own space, that are not in state 1 (not
            // installed) and that are not preview entries.
            if (!game.isVirtualGame() && game.state != 1 && !game.isPreviewState()) {
                games.add(game);
            }
        }
        return games;
    }

    /**
     * Writes the server's details of these games into their stored rows, keeping each row's
     * local state. Games that are not stored are left out.
     */
    public void updateDetails(List<Game> games) {
        for (Game game : games) {
            // One gid can have several stored rows. Each row gets its own clone, so the rows never
            // share one object.
            for (Game stored : AppDatabase.getInstance().gameDao().findByGid(game.gid)) {
                Game updated = game.clone();
                // The server's copy replaces everything else, so only these four local fields
                // survive the update.
                updated.setVUserId(stored.vUserId);
                updated.state = stored.state;
                updated.progress = stored.progress;
                updated.isBoosted = stored.isBoosted;
                AppDatabase.getInstance().gameDao().update(updated);
            }
        }
    }

    /**
     * Whether a boosting game of the device owns this package.
     */
    public boolean isBoosting(String packageName) {
        for (Game game : AppDatabase.getInstance().gameDao().getBoostedGamesList()) {
            if (game.match(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The boosting game that the translation ball works for: the first one that allows it.
     */
    public Game getCurrentGame() {
        // The game is cached after the first hit. While no boosted game allows OCR, it stays null
        // and every call queries the table again.
        if (currentGame == null) {
            for (Game game : AppDatabase.getInstance().gameDao().getBoostedGames()) {
                if (game.canUseOCR()) {
                    currentGame = game;
                    break;
                }
            }
        }
        return currentGame;
    }

    /**
     * With CAPTURE_SCALE 2, a 1080x2400 screen is captured at 540x1200.
     */
    public float getCaptureScale() {
        return CAPTURE_SCALE;
    }

    /**
     * Boosting has stopped: no game is current any more.
     */
    public void onDividerClosed() {
        currentGame = null;
    }
}

/*
 * Callbacks from a game row to its screen. The row only reports the tap and the game; the
 * implementing screen carries out the install, download, accelerate or follow change.
 */
package com.netease.uu.callback;

import com.netease.uu.model.Game;

/**
 * What a row of the my-games list asks its screen to do with a game.
 */
public interface GameActionListener {

    void onInstallClick(Game game);

    /** Download the game, or its update, or go on with a paused download. */
    void onDownloadClick(Game game);

    /** Cancel the game's download, or delete its downloaded package. */
    void onCancelDownloadClick(Game game);

    void onAccelerateClick(Game game);

    void onFollowClick(Game game);

    void onUnfollowClick(Game game);
}

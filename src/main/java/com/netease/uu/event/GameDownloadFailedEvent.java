/*
 * Carries the game whose downloaded file failed its MD5 check, as one final field.
 */
package com.netease.uu.event;

import com.netease.uu.model.Game;

/**
 * Posted when a downloaded game fails its MD5 check.
 */
public class GameDownloadFailedEvent {
    public final Game game;

    public GameDownloadFailedEvent(Game game) {
        this.game = game;
    }
}

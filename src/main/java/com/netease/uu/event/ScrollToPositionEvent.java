/*
 * Carries only the target Game. Subscribers locate its row themselves, scrolling now or once it
 * appears.
 */
package com.netease.uu.event;

import com.netease.uu.model.Game;

/** Asks the boost list to scroll to a game (at once, or once the game is in the list). */
public class ScrollToPositionEvent {
    public final Game game;

    public ScrollToPositionEvent(Game game) {
        this.game = game;
    }
}

/*
 * A BaseLog event named ENTER_ALL_GAMES_SEARCH that carries no payload.
 */
package com.netease.uu.model.log;

/**
 * The user opened the game search.
 */
public class EnterAllGameSearchLog extends BaseLog {

    public EnterAllGameSearchLog() {
        super("ENTER_ALL_GAMES_SEARCH");
    }
}

package com.netease.uu.events;

/**
 * The user's game list is due to be refreshed from the server.
 */
public class UpdateGameListEvent {
}

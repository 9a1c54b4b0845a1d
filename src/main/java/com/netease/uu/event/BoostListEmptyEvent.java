package com.netease.uu.event;

/**
 * Posted when the user's boost list has no game, so the home screen can show the games tab.
 */
public class BoostListEmptyEvent {
}

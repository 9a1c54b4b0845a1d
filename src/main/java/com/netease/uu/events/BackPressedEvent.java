package com.netease.uu.events;

/**
 * The my-games screen was left with Back.
 */
public class BackPressedEvent {
}

package com.netease.uu.event;

/**
 * Posted when the app's config from the server was stored for the first time (or again after it
 * was cleared).
 */
public class ConfigChangedEvent {
}

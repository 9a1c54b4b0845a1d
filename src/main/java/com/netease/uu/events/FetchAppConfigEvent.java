package com.netease.uu.events;

/**
 * The app's config is due to be fetched again (the my-games screen asks at most every 14 days).
 */
public class FetchAppConfigEvent {
}

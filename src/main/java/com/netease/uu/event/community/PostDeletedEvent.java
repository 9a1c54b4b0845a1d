package com.netease.uu.event.community;

/**
 * Posted on EventBus when the user has deleted one of their posts.
 */
public class PostDeletedEvent {
}

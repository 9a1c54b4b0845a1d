package com.netease.uu.event.community;

/**
 * Posted on EventBus when the user has published a post.
 */
public class PostCreatedEvent {
}

/*
 * Both count fields receive the same constructor argument, so likeCount and count never differ.
 * liked is the post's state after the change.
 */
package com.netease.uu.event.post;

/**
 * Posted on EventBus when a post was liked or unliked, with its new like count (likeCount, also
 * named count).
 */
public class LikeChangedEvent {

    public final String postId;

    public final long likeCount;

    public final long count;

    public final boolean liked;

    public LikeChangedEvent(String postId, long likeCount, boolean liked) {
        this.postId = postId;
        this.likeCount = likeCount;
        this.count = likeCount;
        this.liked = liked;
    }
}

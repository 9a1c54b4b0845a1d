/*
 * Adds no fields. Its constructor passes id, liked and likeCount straight to
 * LikeStateChangedEvent, unchanged.
 */
package com.netease.uu.event.comment;

/**
 * LikeStateChangedEvent under the name that the post comment screen subscribes to.
 */
public class CommentLikeChangedEvent extends LikeStateChangedEvent {

    public CommentLikeChangedEvent(String id, boolean liked, int likeCount) {
        super(id, liked, likeCount);
    }
}

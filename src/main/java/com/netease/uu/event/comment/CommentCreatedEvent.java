/*
 * Both fields take the one constructor argument, so a subscriber that reads either gid or postId
 * gets the same id.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus when the user has sent a new comment on a game or a post. gid and postId
 * are the same id: the game's for a game comment, the post's for a post comment.
 */
public class CommentCreatedEvent {

    public final String gid;

    public final String postId;

    public CommentCreatedEvent(String postId) {
        this.gid = postId;
        this.postId = postId;
    }
}

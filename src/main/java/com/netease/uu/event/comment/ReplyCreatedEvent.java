/*
 * Two constructor arguments fill four final fields. gid and postId hold the game or post id, and
 * cid and commentId hold the parent comment's id, so either naming works.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus when the user has replied under a comment: the comment's game or post
 * (gid, also named postId) and the comment (cid, also named commentId).
 */
public class ReplyCreatedEvent {

    public final String gid;

    public final String postId;

    public final String cid;

    public final String commentId;

    public ReplyCreatedEvent(String postId, String commentId) {
        this.gid = postId;
        this.postId = postId;
        this.cid = commentId;
        this.commentId = commentId;
    }
}

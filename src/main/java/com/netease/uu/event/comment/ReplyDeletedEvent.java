/*
 * The reply's own id is not carried. cid and its alias commentId both hold the parent comment's
 * id, and gid holds its game or post.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus when a reply under a comment is gone: the comment's game or post (gid) and
 * the comment (cid, also named commentId).
 */
public class ReplyDeletedEvent {

    public final String gid;

    public final String cid;

    public final String commentId;

    public ReplyDeletedEvent(String gid, String cid) {
        this.gid = gid;
        this.cid = cid;
        this.commentId = cid;
    }
}

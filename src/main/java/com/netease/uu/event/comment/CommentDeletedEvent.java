/*
 * Identifies the gone comment by cid within its game or post gid. Both fields are final and set at
 * construction.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus when a comment is gone: deleted by the user, or found missing on the server.
 */
public class CommentDeletedEvent {

    public final String gid;

    public final String cid;

    public CommentDeletedEvent(String gid, String cid) {
        this.gid = gid;
        this.cid = cid;
    }
}

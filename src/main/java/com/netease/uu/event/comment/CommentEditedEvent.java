/*
 * An immutable triple: which game or post, which comment, and the replacement text. All three are
 * set once by the constructor.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus when the user has edited a comment: its game or post (gid), its id and the
 * new text.
 */
public class CommentEditedEvent {

    public final String gid;

    public final String cid;

    public final String content;

    public CommentEditedEvent(String gid, String cid, String content) {
        this.gid = gid;
        this.cid = cid;
        this.content = content;
    }
}

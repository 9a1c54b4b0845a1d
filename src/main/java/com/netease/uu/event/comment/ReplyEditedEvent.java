/*
 * Locates the edited reply by three ids, outermost first: game or post, then comment, then reply.
 * It also carries the new content, and all four fields are final and set together.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus when the user has edited a reply: the comment's game or post (gid), the
 * comment (cid), the reply (rid) and the new text.
 */
public class ReplyEditedEvent {

    public final String gid;

    public final String cid;

    public final String rid;

    public final String content;

    public ReplyEditedEvent(String gid, String cid, String rid, String content) {
        this.gid = gid;
        this.cid = cid;
        this.rid = rid;
        this.content = content;
    }
}

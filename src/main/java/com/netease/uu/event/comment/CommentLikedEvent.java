/*
 * Stores the id twice, once as the superclass id and once as cid, so subscribers of any of the
 * three types read the same value.
 */
package com.netease.uu.event.comment;

/**
 * Posted on EventBus by the comment and reply rows when a like or unlike has gone through: cid is
 * the comment's or reply's id. EventBus also hands it to the subscribers of its superclasses.
 */
public class CommentLikedEvent extends CommentLikeChangedEvent {

    public final String cid;

    public CommentLikedEvent(String cid, boolean liked, int likeCount) {
        super(cid, liked, likeCount);
        this.cid = cid;
    }
}

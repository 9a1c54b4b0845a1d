/*
 * Root of a three-level chain: this class, CommentLikeChangedEvent, then CommentLikedEvent. All
 * three fields are final and set in one constructor call, so a single event never mixes states.
 */
package com.netease.uu.event.comment;

/**
 * A comment or reply (id) was liked or unliked, with its new like count. The holders post it as
 * CommentLikedEvent, which is this event under the names that the comment screens subscribe to.
 */
public class LikeStateChangedEvent {

    public final String id;

    public final boolean liked;

    /**
     * The count after the change, as the poster gives it. Nothing here derives it from liked.
     */
    public final int likeCount;

    public LikeStateChangedEvent(String id, boolean liked, int likeCount) {
        this.id = id;
        this.liked = liked;
        this.likeCount = likeCount;
    }
}

/*
 * Carries the comment id of the card that started playing, so cards with a different id pause.
 */
package com.netease.uu.event;

/**
 * Posted when a hard-core card starts its video, so that every other card pauses its own.
 */
public class HardCoreVideoStartedEvent {
    public final String commentId;

    public HardCoreVideoStartedEvent(String commentId) {
        this.commentId = commentId;
    }
}

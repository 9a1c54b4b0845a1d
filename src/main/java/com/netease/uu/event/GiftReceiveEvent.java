/*
 * Carries the gift in its new state as one final field, for subscribers to update their copy.
 */
package com.netease.uu.event;

import com.netease.uu.model.Gift;

/**
 * Posted on EventBus when a gift was booked or received: the gift as the server now has it.
 */
public class GiftReceiveEvent {
    public final Gift gift;

    public GiftReceiveEvent(Gift gift) {
        this.gift = gift;
    }
}

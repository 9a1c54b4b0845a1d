/*
 * Immutable event that carries only who stopped the OCR translation ball, fixed at construction.
 */
package com.netease.uu.utils;

/**
 * The OCR translation ball was stopped (from its notification or by the user).
 */
public class OcrStopEvent {
    /** True when the user stopped it with the ball's exit button, false from its notification. */
    public final boolean byUser;

    public OcrStopEvent(boolean byUser) {
        this.byUser = byUser;
    }
}

/*
 * Carries one flag: true when the tunnel came up, false when it failed.
 */
package com.netease.uu.event;

/** The tunnel started (success) or failed to. */
public class DividerRunningEvent {
    public final boolean success;

    public DividerRunningEvent(boolean success) {
        this.success = success;
    }
}

/*
 * Carries the new state of double assurance: true when on, false when off.
 */
package com.netease.uu.event;

/** Double assurance (Wi-Fi plus cellular) was turned on or off. */
public class DoubleAssuranceEvent {
    public final boolean enabled;

    public DoubleAssuranceEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

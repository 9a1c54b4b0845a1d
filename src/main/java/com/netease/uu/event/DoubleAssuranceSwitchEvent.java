/*
 * Carries the user's new choice for double assurance: true when switched on, false when off.
 */
package com.netease.uu.event;

/**
 * Posted when the user turns double assurance on (or off) in the settings.
 */
public class DoubleAssuranceSwitchEvent {
    public final boolean enabled;

    public DoubleAssuranceSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

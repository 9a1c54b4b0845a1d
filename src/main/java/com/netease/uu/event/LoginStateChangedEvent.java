/*
 * Carries the login state and whether a login is still running. handled is the one mutable field,
 * shared by every subscriber of the same event object.
 */
package com.netease.uu.event;

/**
 * Posted on EventBus when the user logs in or out, and while a login is under way.
 */
public class LoginStateChangedEvent {

    public final boolean loggedIn;

    public final boolean inProgress;

    /** Set by a subscriber that has dealt with the change; the others then leave it. */
    public boolean handled;

    /**
     * The one-argument form means no login is in progress.
     */
    public LoginStateChangedEvent(boolean loggedIn) {
        this(loggedIn, false);
    }

    public LoginStateChangedEvent(boolean loggedIn, boolean inProgress) {
        this.loggedIn = loggedIn;
        this.inProgress = inProgress;
    }
}

/*
 * Carries an app-wide server message as two final fields: the type number and the reply it came
 * in. Subscribers switch on type and may read the reply's text; the event does no work itself.
 */
package com.netease.uu.event;

import com.netease.uu.model.response.UUNetworkResponse;

/**
 * An app-wide message from the server, posted on the EventBus when a reply's status concerns the
 * whole app rather than the screen that asked; the resumed UUActivity shows it. type: 2 the account
 * was revoked, 3 login is required, 4 VIP is required, 5 membership is offered, 6 boosting failed.
 * response is the reply that carried it (its dialogText, when set, replaces the default text).
 */
public class LogcatManager {
    public final int type;
    public final UUNetworkResponse response;

    public LogcatManager(int type, UUNetworkResponse response) {
        this.type = type;
        this.response = response;
    }
}

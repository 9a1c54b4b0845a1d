/*
 * An OthersLog event named MESSAGE_ACTIVITY_CLICK that carries no payload; the constructor takes
 * no arguments.
 */
package com.netease.uu.model.log.community;

import com.netease.uu.model.log.OthersLog;

/**
 * The Me tab's entry of the message centre was clicked.
 */
public class MessageActivityClickLog extends OthersLog {
    public MessageActivityClickLog() {
        super("MESSAGE_ACTIVITY_CLICK");
    }
}

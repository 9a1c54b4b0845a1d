/*
 * Builds the MESSAGE_TAB_CLICK event as an OthersLog, not a comment log, with a JSON value holding
 * only the tab number it is given.
 */
package com.netease.uu.model.log.community;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class MessageTabClickLog extends OthersLog {

    public MessageTabClickLog(int tab) {
        super("MESSAGE_TAB_CLICK", makeValue(tab));
    }

    private static JsonObject makeValue(int tab) {
        JsonObject ret = new JsonObject();
        ret.addProperty("tab", tab);
        return ret;
    }
}

/*
 * Builds the MESSAGE_UNREAD_COUNT event as an OthersLog whose JSON value pairs a tab number with a
 * count, both stored exactly as given with no range checks.
 */
package com.netease.uu.model.log.community;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class MessageUnreadCountLog extends OthersLog {

    public MessageUnreadCountLog(int tab, int count) {
        super("MESSAGE_UNREAD_COUNT", makeValue(tab, count));
    }

    private static JsonObject makeValue(int tab, int count) {
        JsonObject ret = new JsonObject();
        ret.addProperty("tab", tab);
        ret.addProperty("count", count);
        return ret;
    }
}

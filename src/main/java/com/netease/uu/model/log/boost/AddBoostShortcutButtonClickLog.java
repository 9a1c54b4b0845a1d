/*
 * Builds the ADD_BOOST_SHORTCUT_BTN_CLICK log, whose only parameter is the gid, wrapped by
 * JsonObjectFactory into the object OthersLog expects.
 */
package com.netease.uu.model.log.boost;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class AddBoostShortcutButtonClickLog extends OthersLog {
    public AddBoostShortcutButtonClickLog(String gid) {
        super("ADD_BOOST_SHORTCUT_BTN_CLICK", makeParam(gid));
    }

    private static JsonObject makeParam(String gid) {
        return JsonObjectFactory.jsonObjectOf("gid", gid);
    }
}

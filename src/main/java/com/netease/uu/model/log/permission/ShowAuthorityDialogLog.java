/*
 * Records that a permission dialog was shown, with tag as the only payload key. When is_system is
 * true the type is SHOW_AUTHORITY_DIALOG_SYSTEM; when false it is SHOW_AUTHORITY_DIALOG_UU.
 */
package com.netease.uu.model.log.permission;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ShowAuthorityDialogLog extends OthersLog {

    public ShowAuthorityDialogLog(boolean is_system, String tag) {
        super(getType(is_system), makeValue(tag));
    }

    private static JsonObject makeValue(String tag) {
        return JsonObjectFactory.create("tag", tag);
    }

    private static String getType(boolean is_system) {
        return is_system ? "SHOW_AUTHORITY_DIALOG_SYSTEM" : "SHOW_AUTHORITY_DIALOG_UU";
    }
}

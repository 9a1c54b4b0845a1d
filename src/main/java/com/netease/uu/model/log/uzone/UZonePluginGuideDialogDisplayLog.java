/*
 * Records that the plugin guide dialog was shown, logging gid and the list of plugins as an array.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

public class UZonePluginGuideDialogDisplayLog extends OthersLog {

    public UZonePluginGuideDialogDisplayLog(String gid, List<String> plugins) {
        super("U_ZONE_PLUGIN_GUIDE_DIALOG_DISPLAY", makeValue(gid, plugins));
    }

    /**
     * Must be static so it can build the value inside super(...). Plugin order and duplicates pass
     * through unchanged.
     */
    private static JsonObject makeValue(String gid, List<String> plugins) {
        JsonObject valueJsonObject = JsonObjectFactory.create("gid", gid);

        JsonArray jsonArray = new JsonArray();
        for (String plugin :
                plugins) {
            jsonArray.add(plugin);
        }
        valueJsonObject.add("plugins", jsonArray);

        return valueJsonObject;
    }

}

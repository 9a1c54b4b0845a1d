/*
 * Records which button was pressed in the plugin guide dialog, with gid, behaviour and the offered
 * plugins as a JSON array in the event value.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class UZonePluginGuideDialogButtonClickLog extends OthersLog {

    public UZonePluginGuideDialogButtonClickLog(String gid, List<String> plugins, @Behaviour String behaviour) {
        super("U_ZONE_PLUGIN_GUIDE_DIALOG_BUTTON_CLICK", makeValue(gid, plugins, behaviour));
    }

    /**
     * Starts from the gid and behaviour pair, then appends plugins in list order. An empty list
     * yields an empty array, and a null list throws NullPointerException.
     */
    private static JsonObject makeValue(String gid, List<String> plugins, String behaviour) {
        JsonObject valueJsonObject = HashUtils.createFrom("gid", gid, "behaviour", behaviour);

        JsonArray jsonArray = new JsonArray();
        for (String plugin :
                plugins) {
            jsonArray.add(plugin);
        }
        valueJsonObject.add("plugins", jsonArray);

        return valueJsonObject;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Behaviour {
        String DOWNLOAD = "download";
        String CANCEL = "cancel";
    }

}

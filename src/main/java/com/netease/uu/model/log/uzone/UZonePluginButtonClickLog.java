/*
 * Records a download, install or uninstall button click for a plugin, with plugin_id and behaviour
 * as the OthersLog event value.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UZonePluginButtonClickLog extends OthersLog {

    public UZonePluginButtonClickLog(String pluginId, @Behaviour String behaviour) {
        super("U_ZONE_PLUGIN_BUTTON_CLICK", makeValue(pluginId, behaviour));
    }

    private static JsonObject makeValue(String pluginId, String behaviour) {
        return HashUtils.createFrom("plugin_id", pluginId, "behaviour", behaviour);
    }

    /**
     * These are the behaviour strings logged as-is. With SOURCE retention, any other String still
     * compiles and is sent.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behaviour {
        String DOWNLOAD = "download";
        String INSTALL = "install";
        String UNINSTALL = "uninstall";
    }

}

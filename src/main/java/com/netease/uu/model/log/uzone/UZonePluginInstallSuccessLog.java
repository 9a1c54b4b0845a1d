/*
 * Records a successful plugin install. Its value holds only plugin_id, unlike the game events,
 * which key on gid.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZonePluginInstallSuccessLog extends OthersLog {

    public UZonePluginInstallSuccessLog(String pluginId) {
        super("U_ZONE_PLUGIN_INSTALL_SUCCESS", makeValue(pluginId));
    }

    private static JsonObject makeValue(String pluginId) {
        return JsonObjectFactory.create("plugin_id", pluginId);
    }

}

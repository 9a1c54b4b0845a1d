/*
 * Logs a successful plugin uninstall as an OthersLog whose JSON holds the single plugin_id field.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PluginUninstallSuccessLog(pluginId: String) : OthersLog(
    "U_ZONE_PLUGIN_UNINSTALL_SUCCESS", JsonObject().apply {
        addProperty("plugin_id", pluginId)
    },
)

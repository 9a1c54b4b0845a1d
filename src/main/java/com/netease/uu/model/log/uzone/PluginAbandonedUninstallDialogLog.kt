/*
 * Builds an OthersLog event for the dialog about uninstalling abandoned plugins, recording the
 * user's behaviour and the plugin ids involved as a JSON array.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PluginAbandonedUninstallDialogLog(
    @Behaviour behaviour: String,
    pluginIds: List<String>,
) : OthersLog(
    "U_ZONE_UNINSTALL_ABANDONED_PLUGINS_DIALOG",
    JsonObject().apply {
        addProperty("behaviour", behaviour)
        /**
         * Ids are copied in list order, and an empty list still yields an empty plugin_ids array.
         */
        val pluginIdsArray = JsonArray()
        pluginIds.forEach {
            pluginIdsArray.add(it)
        }
        add("plugin_ids", pluginIdsArray)
    },
) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Behaviour {
        companion object {
            var UNINSTALL = "uninstall"
            var CANCEL = "cancel"
            var DISPLAY = "display"
        }
    }
}

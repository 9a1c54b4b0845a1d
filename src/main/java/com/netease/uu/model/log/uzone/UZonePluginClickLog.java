/*
 * An OthersLog event named U_ZONE_PLUGIN_CLICK, carrying no payload.
 */
package com.netease.uu.model.log.uzone;

import com.netease.uu.model.log.OthersLog;

public class UZonePluginClickLog extends OthersLog {
    public UZonePluginClickLog() {
        super("U_ZONE_PLUGIN_CLICK");
    }
}

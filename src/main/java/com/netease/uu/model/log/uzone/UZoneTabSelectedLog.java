/*
 * An OthersLog event named U_ZONE_TAB_SELECTED that carries no payload and takes no arguments.
 */
package com.netease.uu.model.log.uzone;

import com.netease.uu.model.log.OthersLog;

/**
 * The boost tab's U-Zone page was selected.
 */
public class UZoneTabSelectedLog extends OthersLog {

    public UZoneTabSelectedLog() {
        super("U_ZONE_TAB_SELECTED");
    }
}

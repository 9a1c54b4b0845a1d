/*
 * Analytics log entry of type U_ZONE_TAB_DISPLAYED that carries no value of its own.
 */
package com.netease.uu.model.log.uzone;

import com.netease.uu.model.log.OthersLog;

public class UZoneTabDisplayedLog extends OthersLog {
    public UZoneTabDisplayedLog() {
        super("U_ZONE_TAB_DISPLAYED");
    }
}

/*
 * Logs the empty display list's button click, giving OthersLog only an event name.
 */
package com.netease.uu.model.log.uzone

import com.netease.uu.model.log.OthersLog

class UZoneDisplayListEmptyButtonClickLog : OthersLog(
    "U_ZONE_DISPLAY_LIST_EMPTY_BUTTON_CLICK",
)

/*
 * Logs a long press on the floating ball icon, with only an event name.
 */
package com.netease.uu.model.log.uzone

import com.netease.uu.model.log.OthersLog

class VirtualProcessFloatingBallIconLongClickLog : OthersLog(
    "VIRTUAL_PROCESS_FLOATING_BALL_ICON_LONG_CLICK",
)

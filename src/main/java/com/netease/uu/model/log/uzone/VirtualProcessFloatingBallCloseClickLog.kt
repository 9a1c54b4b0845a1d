/*
 * Logs a tap on the floating ball's close control, with only an event name.
 */
package com.netease.uu.model.log.uzone

import com.netease.uu.model.log.OthersLog

class VirtualProcessFloatingBallCloseClickLog : OthersLog(
    "VIRTUAL_PROCESS_FLOATING_BALL_CLOSE_CLICK",
)

/*
 * Records DEVELOPER_OPTION_STATE for a game. The two booleans are encoded as integers, true as 1
 * and false as 0.
 */
package com.netease.uu.model.log.boost

import com.netease.uu.model.log.OthersLogKt

class DeveloperOptionStateLog(gid: String, enabled: Boolean, usbDebugging: Boolean) : OthersLogKt(
    "DEVELOPER_OPTION_STATE", "gid" to gid, "state" to if (enabled) 1 else 0, "usb" to if (usbDebugging) 1 else 0
)

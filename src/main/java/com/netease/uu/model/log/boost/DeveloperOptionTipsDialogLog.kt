/*
 * Logs DEVELOPER_OPTION_TIPS_DIALOG with an action string and a game id.
 */
package com.netease.uu.model.log.boost

import com.netease.uu.model.log.OthersLogKt

class DeveloperOptionTipsDialogLog(gid: String, action: String) :
    OthersLogKt("DEVELOPER_OPTION_TIPS_DIALOG", "action" to action, "gid" to gid) {
    companion object {
        @JvmStatic
        fun show(gid: String) = DeveloperOptionTipsDialogLog(gid, "show")

        @JvmStatic
        fun setting(gid: String) = DeveloperOptionTipsDialogLog(gid, "setting")

        @JvmStatic
        fun cancel(gid: String) = DeveloperOptionTipsDialogLog(gid, "cancel")
    }
}

/*
 * Logs the real-name verify dialog's show and button-click events, tagging both with the dialog id
 * and alert id.
 */
package com.netease.uu.model.log

import analytics.Analytics

fun logRealNameVerifyDialogDisplay(id: String, alertId: String) {
    Analytics.Holder.instance.log(
        othersLog(
            type = "REAL_NAME_VERIFY_DIALOG_SHOW",
            "id" to id,
            "alert_id" to alertId
        )
    )
}

fun logRealNameVerifyDialogButtonClicked(id: String, alertId: String, button: ButtonType) {
    Analytics.Holder.instance.log(
        othersLog(
            type = "REAL_NAME_VERIFY_DIALOG_CLICK_BUTTON",
            "id" to id,
            "alert_id" to alertId,
            "button" to button.value
        )
    )
}

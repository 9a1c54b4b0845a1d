/*
 * Result of a real-name verification check, carrying an optional alert, toast text and an id.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.Alert
import com.netease.ps.framework.utils.StringUtils

class RealNameVerifyCheckResponse : UUNetworkResponse() {

    @Expose
    @SerializedName("alert")
    var alert: Alert? = null

    @Expose
    @SerializedName("toast")
    var toast: String? = null

    @Expose
    @SerializedName("id")
    var id: String = ""

    override fun isValid(): Boolean {
        // A status of "system alert" requires an alert, while any other status lets alert be null.
        if (status == "system alert") {
            if (alert == null) {
                return false
            }
        }
        // Any alert that is present must also pass isValidModel, whatever the status.
        alert?.let {
            if (!StringUtils.isValidModel(it)) {
                return false
            }
        }
        return true
    }
}

/*
 * Carries a single jump URL; the response is valid only when StringUtils.isValidString accepts
 * that URL.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.utils.StringUtils

class JumpResponse : UUNetworkResponse() {

    @Expose
    @SerializedName("url")
    @JvmField
    var url: String? = null

    override fun isValid(): Boolean {
        return StringUtils.isValidString(url)
    }
}

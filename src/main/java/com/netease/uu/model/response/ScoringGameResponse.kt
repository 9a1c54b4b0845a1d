/*
 * Returns the ID of a submitted score and its optional audit status; isValid checks only scoreId,
 * so a null auditStatus still passes.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.utils.StringUtils

data class ScoringGameResponse(
    @field:Expose
    @field:SerializedName("score_id")
    var scoreId: String? = null,

    @field:Expose
    @field:SerializedName("audit_status")
    var auditStatus: Int? = null,

) : UUNetworkResponse() {
    override fun isValid(): Boolean {
        return StringUtils.isValidString(scoreId)
    }
}

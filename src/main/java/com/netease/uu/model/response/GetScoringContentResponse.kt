/*
 * Holds a score and its text content; isValid depends only on content, so any score value,
 * including 0 or a negative one, passes.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.utils.StringUtils

data class GetScoringContentResponse(

    @field:Expose
    @field:SerializedName("score")
    var score: Int,

    @field:Expose
    @field:SerializedName("content")
    var content: String

) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        return StringUtils.isValidString(content)
    }
}

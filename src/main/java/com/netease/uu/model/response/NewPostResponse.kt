/*
 * Returns the community and post IDs of a new post with an optional audit status; isValid needs
 * both IDs to pass areValidStrings and ignores auditStatus, which may stay null.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.utils.StringUtils

data class NewPostResponse(

    @field:Expose
    @field:SerializedName("coid")
    var communityId: String? = null,

    @field:Expose
    @field:SerializedName("post_id")
    var postId: String? = null,

    @field:Expose
    @field:SerializedName("audit_status")
    var auditStatus: Int? = null

) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        return StringUtils.areValidStrings(communityId, postId)
    }
}

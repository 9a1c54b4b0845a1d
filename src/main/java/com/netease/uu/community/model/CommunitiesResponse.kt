/*
 * A server answer holding a community list, which Gson fills through the exposed communities
 * field.
 */
package com.netease.uu.community.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.utils.StringUtils
import com.netease.uu.model.response.UUNetworkResponse

/** A list of communities (all, a search's matches or the followed ones); invalid entries are dropped. */
class CommunitiesResponse : UUNetworkResponse() {
    @Expose
    @SerializedName("communities")
    @JvmField
    var communities: MutableList<CommunityInfo>? = null

    override fun isValid(): Boolean {
        // A missing list becomes an empty one, and because isValid always returns true, bad
        // entries never reject the whole response.
        communities = StringUtils.filterInvalid(communities ?: ArrayList(), "无效社区: ")
        return true
    }
}

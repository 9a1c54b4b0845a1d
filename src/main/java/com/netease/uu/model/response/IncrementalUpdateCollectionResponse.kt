/*
 * Returns Collection items for an incremental update; isValid replaces the list with its filtered
 * form and passes only if isValidList accepts the result.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.Collection
import com.netease.ps.framework.utils.StringUtils

data class IncrementalUpdateCollectionResponse(
    @field:Expose
    @field:SerializedName("list")
    var list: List<Collection>

) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        list = StringUtils.filterInvalid(list, "无效贴子: ")
        return StringUtils.isValidList(list)
    }
}

/*
 * Pages a list of Collection items with a has_next flag; isValid first filters the list, then
 * checks what is left.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.Collection
import com.netease.ps.framework.utils.StringUtils

class CollectionListResponse(

    @field:Expose
    @field:SerializedName("has_next")
    var hasNext: Boolean = false,

    @field:Expose
    @field:SerializedName("list")
    var list: List<Collection>? = null,
) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        // Overwrites list in place, so callers reading it after isValid see only the filtered
        // entries.
        list = StringUtils.filterInvalid(list, "无效发布或收藏: ")
        return StringUtils.isValidList(list)
    }
}

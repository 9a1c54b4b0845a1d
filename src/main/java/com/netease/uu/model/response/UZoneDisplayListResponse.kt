/*
 * Gson-mapped response holding game briefs from the games key; validation replaces the list with
 * only its valid entries and always reports the response valid.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.BaseGameBrief
import com.netease.ps.framework.utils.StringUtils

class UZoneDisplayListResponse(
    @SerializedName("games")
    @Expose
    var briefList: List<BaseGameBrief>
) : UUNetworkResponse() {
    override fun isValid(): Boolean {
        // Drops invalid entries, logging each with this prefix
        briefList = StringUtils.filterValid(briefList, "无效的UU空间游戏: ")
        return true
    }
}

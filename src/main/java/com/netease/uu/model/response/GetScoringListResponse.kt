/*
 * Holds an optional ScoringHeader and a list of ScoringInfo entries; isValid normalizes the list,
 * then checks the header and the list.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.score.ScoringHeader
import com.netease.uu.model.score.ScoringInfo
import com.netease.ps.framework.utils.StringUtils

data class GetScoringListResponse(
    @field:Expose
    @field:SerializedName("header")
    var header: ScoringHeader? = null,

    @field:Expose
    @field:SerializedName("list")
    var scoreList: List<ScoringInfo>? = null,

    ) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        // A missing list becomes empty before filtering, so filterInvalid is not handed null here.
        if (scoreList == null) {
            scoreList = ArrayList()
        }
        scoreList = StringUtils.filterInvalid(scoreList, "无效的游戏评测数据")
        val currentHeader = header
        // A null header is allowed; only a present header that fails its own isValid rejects the
        // response.
        if (currentHeader != null) {
            if (!currentHeader.isValid()) {
                return false
            }
        }
        return StringUtils.isValidList(scoreList)
    }
}

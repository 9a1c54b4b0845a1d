/*
 * Builds the SCORING_CONTENT_ITEM_CLICK event for OthersLogKt from a game id, a score id and a
 * source label. The companion factory derives that label from two flags, so callers need not spell
 * it out.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 点击评价内容进入评价详情
 */
class ScoringContentItemClickLog(gid: String, scoreId: String, from: String) : OthersLogKt(
    "SCORING_CONTENT_ITEM_CLICK",
    "gid" to gid,
    "score_id" to scoreId,
    "from" to from
) {

    companion object {

        fun new(
            gid: String,
            scoreId: String,
            isEssence: Boolean,
            fromGameDetail: Boolean
        ): ScoringContentItemClickLog {
            // Only fromGameDetail decides between the detail labels and "all". With isEssence=true
            // and fromGameDetail=false the label is still "all".
            return ScoringContentItemClickLog(
                gid,
                scoreId,
                from = if (isEssence && fromGameDetail) {
                    "brief"
                } else if (!isEssence && fromGameDetail) {
                    "tab"
                } else {
                    "all"
                }
            )
        }
    }
}

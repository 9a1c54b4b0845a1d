/*
 * Builds the SCORING_CONTENT_ITEM_SHOW event for OthersLogKt. It carries the game id, the score
 * id, a Long duration passed through unchanged, and a source label. The companion factory derives
 * that label from two flags.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 评价内容被看到
 */
class ScoringContentItemShowLog(gid: String, scoreId: String, duration: Long, from: String) :
    OthersLogKt(
        "SCORING_CONTENT_ITEM_SHOW",
        "gid" to gid,
        "score_id" to scoreId,
        "duration" to duration,
        "from" to from
    ) {

    companion object {

        fun new(
            gid: String,
            scoreId: String,
            duration: Long,
            isEssence: Boolean,
            fromGameDetail: Boolean
        ): ScoringContentItemShowLog {
            // Example: isEssence=false and fromGameDetail=true gives "tab", while isEssence=true
            // and fromGameDetail=true gives "brief". Any call with fromGameDetail=false gives
            // "all".
            return ScoringContentItemShowLog(
                gid,
                scoreId,
                duration,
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

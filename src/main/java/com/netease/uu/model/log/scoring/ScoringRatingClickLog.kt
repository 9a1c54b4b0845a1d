/*
 * Builds the SCORING_RATING_CLICK event. It passes the clicked rating value as an Int, unchanged,
 * along with the game id and a source label derived from two flags.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 评分星级点击事件
 */
class ScoringRatingClickLog(gid: String, value: Int, from: String) : OthersLogKt(
    "SCORING_RATING_CLICK",
    "gid" to gid,
    "value" to value,
    "from" to from
) {

    companion object {

        fun new(
            gid: String,
            value: Int,
            isEssence: Boolean,
            fromGameDetail: Boolean
        ): ScoringRatingClickLog {
            // Example: value=4, isEssence=true and fromGameDetail=true logs from="brief". The
            // value is not range-checked here.
            return ScoringRatingClickLog(
                gid,
                value,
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

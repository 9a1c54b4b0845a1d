/*
 * Builds the SCORING_RATING_RESULT event, encoding the rating outcome as 1 or 0. It also carries a
 * from label, which the companion factory derives from the isEssence and fromGameDetail flags.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 星级评定结果
 */
class ScoringRatingResultLog(gid: String, result: Boolean, from: String) : OthersLogKt(
    "SCORING_RATING_RESULT",
    "gid" to gid,
    "result" to (if (result) 1 else 0),
    "from" to from
) {

    companion object {

        fun new(
            gid: String,
            result: Boolean,
            isEssence: Boolean,
            fromGameDetail: Boolean
        ): ScoringRatingResultLog {
            // Example: result=true, isEssence=false and fromGameDetail=true logs result=1 and
            // from="tab". fromGameDetail=false always gives "all".
            return ScoringRatingResultLog(
                gid,
                result,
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

/*
 * Builds the SCORING_ENTER_ALL_CLICK event. Callers pick one of three companion factories, and
 * each one fixes the from label to a single constant.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 点击进入所有评价
 */
class ScoringEnterAllClickLog(gid: String, from: String) : OthersLogKt(
    "SCORING_ENTER_ALL_CLICK",
    "gid" to gid,
    "from" to from
) {

    companion object {

        fun fromBrief(gid: String): ScoringEnterAllClickLog {
            return ScoringEnterAllClickLog(gid, from = "brief")
        }

        @JvmStatic
        fun fromDetail(gid: String): ScoringEnterAllClickLog {
            return ScoringEnterAllClickLog(gid, from = "detail")
        }

        @JvmStatic
        fun fromJump(gid: String): ScoringEnterAllClickLog {
            return ScoringEnterAllClickLog(gid, from = "uumobile")
        }
    }
}

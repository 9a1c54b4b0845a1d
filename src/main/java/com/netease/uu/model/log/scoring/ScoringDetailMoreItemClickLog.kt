/*
 * Builds the SCORING_DETAIL_MORE_ITEM_CLICK event, which takes a free-form item string. The
 * companion factory limits that string to two fixed values.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringDetailMoreItemClickLog(gid: String, scoreId: String, item: String) : OthersLogKt(
    "SCORING_DETAIL_MORE_ITEM_CLICK",
    "gid" to gid,
    "score_id" to scoreId,
    "item" to item
) {
    companion object {

        /**
         * @param isDelete true - delete, false - modify
         */
        fun new(gid: String, scoreId: String, isDelete: Boolean): ScoringDetailMoreItemClickLog {
            // isDelete=true maps to "delete" and false maps to "modify". This factory produces no
            // other item value.
            return ScoringDetailMoreItemClickLog(
                gid,
                scoreId,
                item = if (isDelete) "delete" else "modify"
            )
        }
    }
}

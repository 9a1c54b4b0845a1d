/*
 * Builds the SCORING_SORT_ITEM_CLICK event. The companion factory turns a sort position into an
 * item name and a boolean into a source label.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 评价内容的排列顺序：点击最热/最新
 */
class ScoringSortItemClickLog(gid: String, item: String, from: String) : OthersLogKt(
    "SCORING_SORT_ITEM_CLICK",
    "gid" to gid,
    "item" to item,
    "from" to from
) {

    companion object {

        fun new(
            gid: String,
            position: Int,
            fromGameDetail: Boolean
        ): ScoringSortItemClickLog {
            // Position 0 maps to "hot" and every other position, including negatives, maps to
            // "newest". This factory never produces a "brief" label.
            return ScoringSortItemClickLog(
                gid,
                item = if (position == 0) "hot" else "newest",
                from = if (fromGameDetail) "tab" else "all"
            )
        }
    }
}

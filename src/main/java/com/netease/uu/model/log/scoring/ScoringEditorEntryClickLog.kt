/*
 * Builds the SCORING_EDITOR_ENTRY_CLICK event, whose from label depends on how the editor was
 * entered. Three companion factories cover the flag-based case, the add case and the jump case,
 * and each produces a different set of labels.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 点击进入评价编辑页面
 */
class ScoringEditorEntryClickLog(gid: String, from: String) : OthersLogKt(
    "SCORING_EDITOR_ENTRY_CLICK",
    "gid" to gid,
    "from" to from
) {

    companion object {

        fun new(
            gid: String,
            isEssence: Boolean,
            fromGameDetail: Boolean
        ): ScoringEditorEntryClickLog {
            // Uses the same mapping as the sibling scoring logs: "brief", "tab", or "all" whenever
            // fromGameDetail is false.
            return ScoringEditorEntryClickLog(
                gid,
                from = if (isEssence && fromGameDetail) {
                    "brief"
                } else if (!isEssence && fromGameDetail) {
                    "tab"
                } else {
                    "all"
                }
            )
        }

        @JvmStatic
        fun newFromAdd(gid: String, fromGameDetail: Boolean): ScoringEditorEntryClickLog {
            // Yields "tab_add" or "all_add", labels that new() never produces, so the two kinds of
            // entry stay distinct.
            return ScoringEditorEntryClickLog(
                gid,
                from = if (fromGameDetail) "tab_add" else "all_add"
            )
        }

        @JvmStatic
        fun newFromJump(gid: String): ScoringEditorEntryClickLog {
            // Fixed label with no flags involved.
            return ScoringEditorEntryClickLog(gid, from = "uumobile")
        }
    }
}

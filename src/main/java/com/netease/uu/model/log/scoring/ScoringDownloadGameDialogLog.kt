/*
 * Builds the SCORING_DOWNLOAD_GAME_DIALOG event, sending the dialog result as 1 or 0. It also
 * carries a source label, which the companion factory derives from the isEssence and
 * fromGameDetail flags.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringDownloadGameDialogLog(gid: String, result: Boolean, from: String) : OthersLogKt(
    "SCORING_DOWNLOAD_GAME_DIALOG",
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
        ): ScoringDownloadGameDialogLog {
            // When fromGameDetail is true, isEssence picks "brief" or "tab". When it is false, the
            // label is "all" whatever isEssence is.
            return ScoringDownloadGameDialogLog(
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

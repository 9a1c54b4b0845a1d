/*
 * Builds the SCORING_MODIFY_CONFIRM_DIALOG event, sending the result as 1 or 0. It also carries a
 * from label, which the companion factory derives from two flags in the same way as the other
 * scoring logs.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringModifyConfirmDialogLog(gid: String, result: Boolean, from: String) : OthersLogKt(
    "SCORING_MODIFY_CONFIRM_DIALOG",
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
        ): ScoringModifyConfirmDialogLog {
            // Example: result=false, isEssence=true and fromGameDetail=true logs result=0 with
            // from="brief". Setting fromGameDetail=false would give "all".
            return ScoringModifyConfirmDialogLog(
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

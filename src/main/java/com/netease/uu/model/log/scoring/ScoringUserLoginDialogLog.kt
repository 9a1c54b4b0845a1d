/*
 * Builds the SCORING_USER_LOGIN_DIALOG event, sending the dialog result as 1 or 0. It also carries
 * a from label, which the companion factory derives from two flags like the other scoring logs.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringUserLoginDialogLog(gid: String, result: Boolean, from: String) : OthersLogKt(
    "SCORING_USER_LOGIN_DIALOG",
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
        ): ScoringUserLoginDialogLog {
            // Example: result=true, isEssence=true and fromGameDetail=false logs result=1 and
            // from="all", because isEssence only matters when fromGameDetail is true.
            return ScoringUserLoginDialogLog(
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

/*
 * Records the delete-confirm dialog outcome for one score, with the result sent as 1 or 0.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringDetailDeleteConfirmDialogLog(gid: String, scoreId: String, result: Boolean) :
    OthersLogKt(
        "SCORING_DETAIL_DELETE_CONFIRM_DIALOG",
        "gid" to gid,
        "score_id" to scoreId,
        "result" to (if (result) 1 else 0)
    )

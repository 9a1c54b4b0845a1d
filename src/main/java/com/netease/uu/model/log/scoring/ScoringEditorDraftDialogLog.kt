/*
 * Editor draft dialog event, with the modify and result flags each sent as 1 or 0.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringEditorDraftDialogLog(gid: String, modify: Boolean, result: Boolean) : OthersLogKt(
    "SCORING_EDITOR_DRAFT_DIALOG",
    "gid" to gid,
    "modify" to (if (modify) 1 else 0),
    "result" to (if (result) 1 else 0)
)

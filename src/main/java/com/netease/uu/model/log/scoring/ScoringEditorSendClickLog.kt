/*
 * Send-click event. modifyScore goes out under score_modify and modify under modify, each as 1 or
 * 0.
 */
package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

class ScoringEditorSendClickLog(gid: String, modify: Boolean, modifyScore: Boolean) : OthersLogKt(
    "SCORING_EDITOR_SEND_CLICK",
    "gid" to gid,
    "score_modify" to (if (modifyScore) 1 else 0),
    "modify" to (if (modify) 1 else 0)
)

package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 提交评价编辑结果
 */
class ScoringEditorSendResultLog(
    gid: String,
    modify: Boolean,
    result: Boolean,
    reason: String = ""
) :
    OthersLogKt(
        "SCORING_EDITOR_SEND_RESULT",
        "gid" to gid,
        "modify" to (if (modify) 1 else 0),
        "reason" to (if (result) "ok" else reason),
        "result" to (if (result) 1 else 0)
    )

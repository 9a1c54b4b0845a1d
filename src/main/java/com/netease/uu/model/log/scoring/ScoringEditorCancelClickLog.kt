package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 评价编辑页面点击取消
 */
class ScoringEditorCancelClickLog(gid: String, modify: Boolean) : OthersLogKt(
    "SCORING_EDITOR_CANCEL_CLICK",
    "gid" to gid,
    "modify" to (if (modify) 1 else 0)
)

package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 评价详情页的停留时长
 */
class ScoringDetailDurationLog(gid: String, scoreId: String, duration: Long) : OthersLogKt(
    "SCORING_DETAIL_DURATION",
    "gid" to gid,
    "score_id" to scoreId,
    "duration" to duration
)

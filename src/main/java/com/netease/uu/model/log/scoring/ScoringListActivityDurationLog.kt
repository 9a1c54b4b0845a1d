package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 全部评价页面的停留时长
 */
class ScoringListActivityDurationLog(gid: String, duration: Long) : OthersLogKt(
    "SCORING_LIST_ACTIVITY_DURATION",
    "gid" to gid,
    "duration" to duration
)

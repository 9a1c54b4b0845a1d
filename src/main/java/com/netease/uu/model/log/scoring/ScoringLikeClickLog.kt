package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 点击评价中的点赞
 */
class ScoringLikeClickLog(gid: String, scoreId: String, result: Boolean) : OthersLogKt(
    "SCORING_LIKE_CLICK",
    "gid" to gid,
    "score_id" to scoreId,
    "result" to (if (result) 1 else 0)
)

package com.netease.uu.model.log.scoring

import com.netease.uu.model.log.OthersLogKt

/**
 * 点击评价 Tab
 */
class ScoringTabClickLog(gid: String) : OthersLogKt("SCORING_TAB_CLICK", "gid" to gid)

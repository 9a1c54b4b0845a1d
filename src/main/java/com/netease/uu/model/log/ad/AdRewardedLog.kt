/*
 * Emits a BaseLog named AD_REWARDED with no extra payload fields.
 */
package com.netease.uu.model.log.ad

import com.netease.uu.model.log.BaseLog

class AdRewardedLog : BaseLog("AD_REWARDED")

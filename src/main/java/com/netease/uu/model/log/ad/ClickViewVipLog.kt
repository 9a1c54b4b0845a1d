/*
 * Emits a BaseLog named CLICK_VIEW_VIP with no extra payload fields.
 */
package com.netease.uu.model.log.ad

import com.netease.uu.model.log.BaseLog

class ClickViewVipLog : BaseLog("CLICK_VIEW_VIP")

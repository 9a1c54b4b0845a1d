/*
 * Collects TProxy delay statistics into a TPROXY_DELAY_STATISTICS event that is handed to
 * saveOthersLog. The JvmName makes Java see the facade class as TProxyLogKt rather than
 * TProxyLogKtKt.
 */
@file:JvmName("TProxyLogKt")

package com.netease.uu.model.log.boost

import com.netease.uu.model.log.saveOthersLog

/**
 * Every argument is forwarded unchanged under a snake_case key. The RTTs stay integers and
 * use_tproxy stays a boolean, so no unit conversion happens here.
 */
fun logTProxyStatistic(
        sproxyAddr: String,
        tproxyAddr: String,
        targetAddr: String,
        protocol: String,
        useTproxy: Boolean,
        sproxyFrontRtt: Int,
        sproxyRearRtt: Int,
        tproxyFrontRtt: Int,
        tproxyRearRtt: Int,
        gid: String,
        directRtt: Int
        ) = saveOthersLog("TPROXY_DELAY_STATISTICS", "sproxy_addr" to sproxyAddr, "tproxy_addr" to tproxyAddr,
    "target_addr" to targetAddr, "protocol" to protocol, "use_tproxy" to useTproxy, "sproxy_front_rtt" to sproxyFrontRtt,
    "sproxy_rear_rtt" to sproxyRearRtt, "tproxy_front_rtt" to tproxyFrontRtt, "tproxy_rear_rtt" to tproxyRearRtt,
    "gid" to gid, "direct_rtt" to directRtt)

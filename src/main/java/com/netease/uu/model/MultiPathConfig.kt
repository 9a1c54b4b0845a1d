/*
 * A Gson-mapped pair of optional TCP and UDP whitelists plus a flag. A missing whitelist counts as
 * valid and yields a fresh empty range list, so callers read ranges without null checks.
 */
package com.netease.uu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import we.GsonHelper
import com.netease.ps.framework.validation.Validatable

class MultiPathConfig : Validatable {
    @Expose
    @SerializedName("tcp_whitelist")
    var tcpWhiteList: MultiPathWhiteList? = null
    @Expose
    @SerializedName("udp_whitelist")
    var udpWhiteList: MultiPathWhiteList? = null
    @Expose
    @SerializedName("use_sproxy_if_better")
    var useSproxyIfBetter: Boolean = false

    val tcpPortRanges: ArrayList<List<Int>>
        get() = tcpWhiteList?.portRanges ?: arrayListOf()

    val udpPortRanges: ArrayList<List<Int>>
        get() = udpWhiteList?.portRanges ?: arrayListOf()

    override fun isValid(): Boolean {
        // Each whitelist that is present must validate as a whole, so one bad entry in either list
        // rejects the config.
        return (udpWhiteList == null || udpWhiteList!!.isValid()) &&
                (tcpWhiteList == null || tcpWhiteList!!.isValid())
    }

    override fun toString(): String {
        return GsonHelper().dump(this)
    }
}

/*
 * A Gson-mapped rule that matches an IP and port against routes and a port range. isValid prunes
 * invalid entries in place, so it must run before match, which indexes portRange without a size
 * check.
 */
package com.netease.uu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.validation.Validatable
import com.netease.ps.framework.utils.StringUtils

data class IPPortHijack(
    @Expose @SerializedName("route") var routes: List<Route>,
    @Expose @SerializedName("port_range") val portRange: List<Int>,
    @Expose @SerializedName("destination_v2") var sniServers: List<SNIServer>?
) : Validatable {
    override fun isValid(): Boolean {
        if (portRange.size != 2) return false
        routes = StringUtils.filterValid(routes, "无效的IP端口劫持路由表: ")
        if (routes.isEmpty()) return false
        sniServers = sniServers?.let { StringUtils.filterValid(it, "无效的IP端口劫持目的地: ") }
        // A null server list is allowed, but a given list that filters down to nothing fails.
        sniServers?.let { if (it.isEmpty()) return false }
        return true
    }

    /**
     * Both bounds are inclusive: [1000, 2000] matches both 1000 and 2000.
     */
    fun match(ip: String, port: Int) = routes.any { it.shouldRoute(ip) } && port in portRange[0]..portRange[1]
}

/*
 * Describes one blocking rule read by Gson. The rule is chosen by protocol and carries either a
 * domain pattern or an ip and mask subnet, plus a port, where port 0 matches every port. isValid
 * accepts only a supported protocol, a domain for domain rules, both ip and mask otherwise, and a
 * port not below zero. matchDomain tests one connection against the rule. It builds the
 * DomainRegex or SubNet on first use and caches it in body fields, which take no part in the
 * generated equals, hashCode or copy.
 */
package com.netease.uu.model

import android.system.OsConstants

import cn.DomainRegex
import lib.platform.app.net.Subnet as SubNet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable

data class BanList(
    @Expose
    @SerializedName("protocol")
    val protocol: String,
    @Expose
    @SerializedName("ip")
    val ip: String?,
    @Expose
    @SerializedName("mask")
    val mask: String?,
    @Expose
    @SerializedName("domain")
    val domain: String?,
    @Expose
    @SerializedName("port")
    val port: Int
) : Validatable {

    private var domainRegex: DomainRegex? = null
    private var subNet: SubNet? = null

    private fun getDomainRegex(): DomainRegex? {
        if (domainRegex == null) {
            domainRegex = DomainRegex(domain ?: "")
        }
        return domainRegex
    }

    // Built on first use; stays unset while ip or mask is missing or invalid
    private fun getSubNet(): SubNet? {
        if (subNet == null) {
            val ip = this.ip ?: return null
            val mask = this.mask ?: return null
            try {
                subNet = SubNet(ip, mask)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return null
            }
        }
        return subNet
    }

    override fun isValid(): Boolean {
        if (!SUPPORTED_PROTOCOL.contains(protocol)) return false
        if (protocol == "domain") {
            if (domain.isNullOrEmpty()) return false
        } else {
            if (ip.isNullOrEmpty()) return false
            if (mask.isNullOrEmpty()) return false
        }
        if (port < 0) return false
        return true
    }

    /**
     * For example, a udp rule with port 53 matches proto IPPROTO_UDP with an ip inside the subnet
     * and port 53; a TCP connection fails at the proto check.
     */
    fun matchDomain(proto: Int, host: String, ip: String, port: Int): Boolean {
        when (protocol) {
            "domain" -> {
                return getDomainRegex()?.matches(host) == true && (this.port == 0 || this.port == port)
            }
            "udp" -> {
                if (proto != OsConstants.IPPROTO_UDP) return false
                return getSubNet()?.matches(ip) == true && (this.port == 0 || this.port == port)
            }
            "tcp" -> {
                // IPPROTO_IP is accepted alongside TCP, so a connection with an unspecified
                // protocol can still match a tcp rule.
                if (proto != OsConstants.IPPROTO_TCP && proto != OsConstants.IPPROTO_IP) {
                    return false
                }
                return getSubNet()?.matches(ip) == true && (this.port == 0 || this.port == port)
            }
            "icmp" -> {
                if (proto != OsConstants.IPPROTO_ICMP) return false
                return getSubNet()?.matches(ip) == true && (this.port == 0 || this.port == port)
            }
        }
        // Reached only for a protocol outside the four cases, where either a host match or a
        // subnet match is enough.
        return (getDomainRegex()?.matches(host) == true || getSubNet()?.matches(ip) == true) &&
                (this.port == 0 || this.port == port)
    }
}

/**
 * Checked by isValid, so a rule with any other protocol is rejected.
 */
private val SUPPORTED_PROTOCOL = setOf("udp", "tcp", "icmp", "domain")

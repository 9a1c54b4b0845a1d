/*
 * Holds port ranges as "low-high" strings and parses them into two-element [low, high] lists.
 * isValid is strict and fails on any bad entry, while portRanges is lenient and silently drops bad
 * entries.
 */
package com.netease.uu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import we.GsonHelper
import com.netease.ps.framework.validation.Validatable

class MultiPathWhiteList : Validatable {
    @Expose
    @SerializedName("port_ranges")
    var portRangeStrs: ArrayList<String>? = null

    val portRanges: ArrayList<List<Int>>
        get() {
            val result = arrayListOf<List<Int>>()
            portRangeStrs?.let { strs ->
                for (portRangeStr in strs) {
                    val ranges = portRangeStr.split("-")
                    // The split is on every dash, so "80-443" gives [80, 443], but a negative
                    // bound such as "-1-5" gives three parts and is skipped.
                    if (ranges.size != 2) continue
                    try {
                        val l = Integer.parseInt(ranges[0])
                        val r = Integer.parseInt(ranges[1])
                        // Ports must lie in 0..65535 and low must not exceed high, so "443-80" is
                        // dropped.
                        if (l < 0 || l > 0xffff || r < 0 || r > 0xffff) continue
                        if (r < l) continue
                        val pr = arrayListOf<Int>()
                        pr.add(l)
                        pr.add(r)
                        result.add(pr)
                    } catch (_: NumberFormatException) { }
                }
            }
            return result
        }

    override fun isValid(): Boolean {
        // A null list means no entries and is valid, and an empty list is valid too.
        portRangeStrs ?: return true
        for (portRangeStr in portRangeStrs!!) {
            val portRange = portRangeStr.split("-")
            if (portRange.size != 2) return false
            try {
                val l = Integer.parseInt(portRange[0])
                val r = Integer.parseInt(portRange[1])
                if (l < 0 || l > 0xffff || r < 0 || r > 0xffff) return false
                if (r < l) return false
            } catch (_: NumberFormatException) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        return GsonHelper().dump(this)
    }
}

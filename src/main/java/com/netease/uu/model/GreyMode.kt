/*
 * A Gson-mapped time window that is valid only when start is positive and before end. isEnabled
 * checks the clock against a half-open range, so with start 1000 and end 2000 it is true at 1000
 * and false at 2000.
 */
package com.netease.uu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.ps.framework.validation.Validatable

data class GreyMode(
    @Expose @SerializedName("start") val start: Long,
    @Expose @SerializedName("end") val end: Long
) : Validatable {
    val isEnabled: Boolean
        get() {
            val now = System.currentTimeMillis()
            return start <= now && now < end
        }

    override fun isValid(): Boolean {
        return start > 0 && end > 0 && start < end
    }
}

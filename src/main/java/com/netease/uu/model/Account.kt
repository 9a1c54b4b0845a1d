/*
 * Maps the account and gacc_code JSON keys through Gson and counts as valid only when
 * StringUtils.areNotEmpty accepts both.
 */
package com.netease.uu.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.netease.ps.framework.validation.Validatable

import com.netease.ps.framework.utils.StringUtils

data class Account(
    @Expose
    @SerializedName("account")
    val account: String,
    @Expose
    @SerializedName("gacc_code")
    val gaccCode: String
) : Validatable {
    override fun isValid() = StringUtils.areNotEmpty(account, gaccCode)
}

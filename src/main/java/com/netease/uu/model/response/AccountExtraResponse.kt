/*
 * Holds the real-name verification state and URL from an account response; isValid accepts only
 * states 0, 1 or 2.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AccountExtraResponse(
    @field:Expose
    @field:SerializedName("real_name_verification_state")
    var realNameVerificationState: Int = 0,

    @field:Expose
    @field:SerializedName("real_name_verification_url")
    val realNameVerificationUrl: String? = null
) : UUNetworkResponse() {

    fun hideEntrance(): Boolean {
        // True only when the URL is absent and the state is 0, so a state of 1 keeps the entrance
        // shown.
        return realNameVerificationUrl == null && realNameVerificationState == 0
    }

    override fun isValid(): Boolean {
        return realNameVerificationState in 0..2
    }
}

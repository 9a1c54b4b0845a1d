/*
 * Holds the parsed enable_user_post flag from a server reply, and its validity check always
 * passes.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CheckPostEditorEntryResponse(
        @Expose
        @SerializedName("enable_user_post")
        var enableUserPost: Boolean): UUNetworkResponse(){

    /**
     * Returns true without looking at any field, so every parsed body counts as valid.
     */
    override fun isValid(): Boolean {
        return true
    }
}

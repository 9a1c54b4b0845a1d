/*
 * Returns the followed count after a follow call; isValid rejects only negative counts, so 0
 * passes.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FollowCommunityResponse : UUNetworkResponse() {

    @Expose
    @SerializedName("followed_count")
    @JvmField
    var followedCount: Int = 0

    override fun isValid(): Boolean {
        return followedCount >= 0
    }
}

/*
 * Returns the liked count after a like action; isValid never rejects it, and a count of -3 is
 * stored as 0.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LikeResponse(

    @field:Expose
    @field:SerializedName("liked_count")
    var likeCount: Int = 0
) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        // Clamped to 0 the same way as in DisLikePostResponse.
        if (likeCount < 0) {
            likeCount = 0
        }
        return true
    }
}

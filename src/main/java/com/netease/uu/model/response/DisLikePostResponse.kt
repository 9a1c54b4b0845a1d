/*
 * Carries a post's like count from liked_count, exposed to Java as a plain field through
 * @JvmField. isValid changes that field, so call it before reading the count.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DisLikePostResponse(

    @field:Expose
    @field:SerializedName("liked_count")
    @JvmField var likeCount: Int = 0
) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        // A negative count is clamped to 0 rather than rejecting the response.
        if (likeCount < 0) {
            likeCount = 0
        }
        return true
    }
}

/*
 * Reports two push switches, one for likes and favorites and one for comments, and isValid accepts
 * every instance without checking them.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetInteractivePushStateResponse(

    @field:Expose
    @field:SerializedName("like_and_favorite")
    var likeAndFavorite: Boolean,

    @field:Expose
    @field:SerializedName("comment")
    var comment: Boolean
) : UUNetworkResponse() {

    override fun isValid(): Boolean {
        return true
    }
}

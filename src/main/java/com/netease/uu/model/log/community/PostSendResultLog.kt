/*
 * Builds the POST_SEND_RESULT event, which reports the success flag, status text, post id and
 * target communities of a post send.
 */
package com.netease.uu.model.log.community

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostSendResultLog(
    communityIdList: List<String>?,
    success: Boolean,
    postId: String?,
    status: String
) :
    OthersLog("POST_SEND_RESULT", makeValue(communityIdList, success, postId, status)) {
    companion object {
        private fun makeValue(
            communityIdList: List<String>?,
            success: Boolean,
            postId: String?,
            status: String
        ): JsonObject {
            return JsonObject().also {
                val array = JsonArray()
                // Same rule as the send click: a null or empty list becomes the single entry
                // default_coid.
                if (communityIdList.isNullOrEmpty()) {
                    array.add("default_coid")
                }
                communityIdList?.forEach {
                    array.add(it)
                }
                it.add("coids", array)
                // A null post id is written as an empty string, so post_id is present in every
                // payload.
                it.addProperty("post_id", postId ?: "")
                it.addProperty("result", success)
                it.addProperty("status", status)
            }
        }
    }
}

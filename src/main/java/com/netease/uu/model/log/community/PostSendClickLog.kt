/*
 * Builds the POST_SEND_CLICK event, whose payload is a coids array of the communities a post is
 * sent to.
 */
package com.netease.uu.model.log.community

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostSendClickLog(communityIdList: List<String>?) :
    OthersLog("POST_SEND_CLICK", makeValue(communityIdList)) {
    companion object {
        private fun makeValue(communityIdList: List<String>?): JsonObject {
            return JsonObject().also {
                val array = JsonArray()
                // A null or empty list gives the array the single entry default_coid. For example,
                // null yields [default_coid], while [a, b] yields [a, b].
                if (communityIdList.isNullOrEmpty()) {
                    array.add("default_coid")
                }
                communityIdList?.forEach {
                    array.add(it)
                }
                it.add("coids", array)
            }
        }
    }
}

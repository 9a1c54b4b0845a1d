/*
 * Carries favorite notifications; isValid filters the list, tags each remaining item with
 * messageType 2, and always returns true.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.comment.InteractionNotification
import com.netease.ps.framework.utils.StringUtils

class FavoriteMsgResponse : UUNetworkResponse() {

    @Expose
    @SerializedName("list")
    var msgList: List<InteractionNotification>? = null

    override fun isValid(): Boolean {
        val validList = StringUtils.filterInvalid(msgList, "无效的收藏消息: ")
        msgList = validList
        // Type 2 sets these apart from LikeMsgResponse, which sets 1 on its items.
        validList.forEach { it.messageType = 2 }
        return true
    }
}

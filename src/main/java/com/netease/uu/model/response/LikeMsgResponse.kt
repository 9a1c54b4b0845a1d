/*
 * Carries like notifications; isValid filters the list and marks each kept item with messageType
 * 1.
 */
package com.netease.uu.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.netease.uu.model.comment.InteractionNotification
import com.netease.ps.framework.utils.StringUtils

class LikeMsgResponse : UUNetworkResponse() {

    @Expose
    @SerializedName("list")
    lateinit var msgList: List<InteractionNotification>

    override fun isValid(): Boolean {
        // msgList is lateinit, so deserialization must have set it before isValid reads it here.
        msgList = StringUtils.filterInvalid(msgList, "无效的点赞消息: ")
        msgList.forEach { it.messageType = 1 }
        return true
    }
}

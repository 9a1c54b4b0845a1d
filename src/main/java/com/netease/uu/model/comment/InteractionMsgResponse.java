/*
 * Carries interaction messages and an unread count; isValid drops invalid messages, sets each kept
 * message's type to 0 and always returns true.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.response.UUNetworkResponse;

import com.netease.ps.framework.utils.StringUtils;

import java.util.List;

public class InteractionMsgResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("list")
    public List<InteractionNotification> msgList;

    @Expose
    @SerializedName("unread_count")
    public int unreadCount;

    @Override
    public boolean isValid() {
        msgList = StringUtils.filterInvalid(msgList, "无效的互动消息: ");
        // Every kept message is forced to type 0.
        for (InteractionNotification msg : msgList) {
            msg.messageType = 0;
        }

        return true;
    }
}

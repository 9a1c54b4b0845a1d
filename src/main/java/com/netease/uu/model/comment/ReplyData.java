/*
 * Holds one page of replies and the server's total count. isValid filters out invalid replies,
 * then removes replies still under review unless the logged-in user wrote them. It decrements
 * totalCount for each removal, clamps it at 0 and always returns true.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.UserInfo;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;
import app.client.core.utils.LoginManager;

import java.util.Iterator;
import java.util.List;

public class ReplyData implements Validatable {
    @SerializedName("total_num")
    @Expose
    public int totalCount;
    @SerializedName("data")
    @Expose
    public List<Reply> replies;

    @Override
    public boolean isValid() {
        // Runs first so each remaining reply has passed Reply.isValid, including its user check,
        // before reply.user.uid is read below.
        replies = StringUtils.filterInvalid(replies, "无效的评论回复: ");

        UserInfo ui = LoginManager.getInstance().getUserInfo();
        for (Iterator<Reply> itr = replies.iterator(); itr.hasNext(); ) {
            // 审核中的回复只对回复者本人显示
            Reply reply = itr.next();
            // With no logged-in user, every reply under review is removed.
            if (((reply.status == Reply.STATE_UNREVIEW) || (reply.status == Reply.STATE_MANUAL_REVIEW))
                    && (ui == null || !reply.user.uid.equals(ui.id))) {
                itr.remove();
                totalCount -= 1;
            }
        }
        // Keeps the count non-negative. For example, a total of 1 with two hidden replies would
        // give -1 and is clamped to 0.
        totalCount = totalCount > 0 ? totalCount : 0;

        return true;
    }
}

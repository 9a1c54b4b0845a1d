/*
 * Holds one page of comments plus two counters. isValid records the raw size, drops invalid
 * comments, hides under-review comments not written by the logged-in user while keeping both
 * counters in step, then always returns true.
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

public class CommentData implements Validatable {
    @Expose
    @SerializedName("all_num")
    public int allCount;

    @Expose
    @SerializedName("data")
    public List<Comment> comments;

    @Expose
    @SerializedName("total_num")
    public int totalCount;

    public int originCount = 0;

    @Override
    public boolean isValid() {
        originCount = comments.size();
        // allCount is raised to at least totalCount; with all 5 and total 8, both become 8.
        if (this.allCount < this.totalCount) {
            this.allCount = this.totalCount;
        }

        comments = StringUtils.filterInvalid(comments, "无效评论: ");

        UserInfo user = LoginManager.getInstance().getLoginUser();
        Iterator<Comment> it = comments.iterator();
        while (it.hasNext()) {
            Comment comment = it.next();
            // Comments still under review are only shown to their author
            if ((comment.status == Comment.STATE_UNREVIEW ||
                    comment.status == Comment.STATE_MANUAL_REVIEW) &&
                    !(user != null && comment.user.uid.equals(user.id))) {
                it.remove();
                // Each hidden comment lowers both counters; starting from 8 and 8 with two hidden,
                // both end at 6.
                this.totalCount--;
                this.allCount--;
            }
        }

        // These clamps stop the decrements from leaving negative counts.
        if (this.allCount <= 0) {
            this.allCount = 0;
        }

        if (this.totalCount <= 0) {
            this.totalCount = 0;
        }

        return true;
    }

}

/*
 * Wraps a comment page; valid when status is 200 and, checked only then, the data passes its own
 * check.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class CommentsResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public CommentData data;

    @Override
    public boolean isValid() {
        return super.isValid() && StringUtils.checkValid(data);
    }
}

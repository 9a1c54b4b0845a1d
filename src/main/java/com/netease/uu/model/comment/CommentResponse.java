/*
 * Wraps a single comment reply; validity rests on the comment alone, overriding the status check
 * in BaseResponse.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class CommentResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Comment comment;

    @Override
    public boolean isValid() {
        return StringUtils.checkValid(comment);
    }
}

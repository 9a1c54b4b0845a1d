/*
 * Wraps a page of replies in the base response; it is valid only when the base checks pass and
 * data is valid.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class RepliesResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    public ReplyData data;

    @Override
    public boolean isValid() {
        return super.isValid() &&
                StringUtils.isValid(data);
    }
}

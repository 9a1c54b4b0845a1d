/*
 * Holds the fid returned for submitted feedback. It passes isValid with a non-empty fid, or with
 * status "ok" even when fid is missing.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class FeedbackResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("fid")
    public String fid;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(fid) || "ok".equals(status);
    }
}

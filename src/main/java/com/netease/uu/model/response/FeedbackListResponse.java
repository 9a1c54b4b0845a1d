/*
 * Holds a callback id and a list of feedback items parsed by Gson. Validity depends only on
 * StringUtils.isValidList of the result list, not on callbackId.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Feedback;

import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class FeedbackListResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("callback_id")
    public String callbackId;

    @Expose
    @SerializedName("result")
    public ArrayList<Feedback> result;

    @Override
    public boolean isValid() {
        return StringUtils.isValidList(result);
    }
}

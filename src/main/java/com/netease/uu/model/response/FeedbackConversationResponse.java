/*
 * Carries one feedback conversation: a callback id, its entries in result, a five_star count and a
 * type. It is valid only when type is non-empty and StringUtils.isValidList accepts result.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.FeedbackConversation;

import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class FeedbackConversationResponse extends UUNetworkResponse {
    @Expose
    @SerializedName("callback_id")
    public String callbackId;

    @Expose
    @SerializedName("result")
    public ArrayList<FeedbackConversation> result;

    @Expose
    @SerializedName("five_star")
    public int fiveStars;

    @Expose
    @SerializedName("type")
    public String type;

    @Override
    public boolean isValid() {
        // callbackId and fiveStars play no part in validity.
        return StringUtils.isNotEmpty(type) &&
                StringUtils.isValidList(result);
    }
}

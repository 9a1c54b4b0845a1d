/*
 * Extends FeedbackReply with a feedback type, contact, error code and extra data. isValid keeps
 * the parent's checks and also requires type and contact text and a valid extra, leaving errorCode
 * unchecked.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;

public class NewFeedback extends FeedbackReply {
    @Expose
    @SerializedName("type") public String type;

    @Expose
    @SerializedName("contact") public String contact;

    @Expose
    @SerializedName("error_code") public String errorCode;

    @Expose
    @SerializedName("extra") public FeedbackExtra extra;

    @Override
    public boolean isValid() {
        return super.isValid()
                && StringUtils.allValidText(type, contact)
                && StringUtils.isValidObject(extra);
    }
}

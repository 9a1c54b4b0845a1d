/*
 * Gson model of a feedback list entry. isValid needs only id and content, so type may be missing;
 * a missing time reads as 0 and replied as false.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

/**
 * One of the user's feedbacks in the help centre's list: its id, type, first message, when it was
 * sent (ms) and whether support has answered.
 */
public class Feedback implements Validatable {
    @Expose
    @SerializedName("fid")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("time")
    public long time;

    @Expose
    @SerializedName("replied")
    public boolean replied;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(content);
    }
}

/*
 * Gson model of a conversation message. isValid requires text content and accepts a missing images
 * list, but a present list must pass StringUtils.isValidStringList; from and time are not checked.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.ArrayList;

/**
 * One message of a feedback's conversation: from the user or from support, with its images and
 * time (ms).
 */
public class FeedbackConversation implements Validatable {
    @Expose
    @SerializedName("from")
    public String from;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("images")
    public ArrayList<String> images;

    @Expose
    @SerializedName("time")
    public long time;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(content) && (images == null || StringUtils.isValidStringList(images));
    }
}

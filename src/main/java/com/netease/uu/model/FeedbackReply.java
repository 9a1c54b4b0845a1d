/*
 * Gson model of a reply a page submits to an existing feedback. It carries the feedback's id, the
 * text and images, the device's network type, the last boost node and game, and any Google Play
 * purchase history. Only @Expose fields take part in Gson, and callback is read from JSON but
 * never written back.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class FeedbackReply implements Validatable {
    @Expose
    @SerializedName("feedback_id")
    public String feedbackId;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("callback_id")
    public String callbackId;

    @Expose
    @SerializedName("images")
    public ArrayList<String> images;

    @Expose
    @SerializedName("network_type")
    public String networkType;

    @Expose
    @SerializedName("last_acc")
    public String lastAcc;

    @Expose
    @SerializedName("last_game")
    public String lastGame;

    /** The page's function that hears the outcome (read from the page, not sent). */
    @Expose(serialize = false)
    @SerializedName("callback")
    public String callback;

    /**
     * Not looked at by isValid, so it may be null or empty.
     */
    @Expose
    @SerializedName("google_pay_history")
    public List<PayHistory> googlePayHistory;

    @Override
    public boolean isValid() {
        // content, callbackId and feedbackId must all be non-empty. images goes straight to the
        // list check without a null replacement. networkType, lastAcc and lastGame are not
        // checked.
        return StringUtils.areNotEmpty(content, callbackId, feedbackId) && StringUtils.isValidStringList(images);
    }
}

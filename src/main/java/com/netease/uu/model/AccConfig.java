/*
 * Holds acceleration settings read from JSON through Gson. isValid fills some defaults in place
 * and also rejects unusable values, so the fields are only dependable after isValid has returned
 * true.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class AccConfig implements Validatable {
    @SerializedName("keep_alive_duration")
    @Expose
    public int keepAliveDuration;

    @SerializedName("keep_alive_duration_when_lock")
    @Expose
    public int keepAliveDurationWhenLock;

    @SerializedName("keep_alive_duration_when_unlock")
    @Expose
    public int keepAliveDurationWhenUnlock;

    @SerializedName("mtu")
    @Expose
    public int mtu;

    @SerializedName("score_range_gap")
    @Expose
    public int scoreRangeGap = 1;

    @SerializedName("allowed_application")
    @Expose
    public List<String> allowedApplications;

    @SerializedName("enable_sproxy_confusion")
    @Expose
    public boolean enableSproxyConfusion = false;

    @Override
    public boolean isValid() {
        // A missing list is replaced by an empty one before StringUtils.isValidList sees it, so
        // that call never receives null.
        if (allowedApplications == null) allowedApplications = new ArrayList<>();
        if (!StringUtils.isValidList(allowedApplications)) return false;

        // A gap of zero or below is reset to the default 1 instead of failing validation.
        if (scoreRangeGap <= 0) scoreRangeGap = 1;
        // The unlock duration falls back to the general duration: unlock 0 with
        // keep_alive_duration 30 becomes 30 and then passes the check below. If both are 0, it
        // stays 0 and validation fails.
        if (keepAliveDurationWhenUnlock <= 0) keepAliveDurationWhenUnlock = keepAliveDuration;
        if (mtu <= 0 || keepAliveDurationWhenUnlock <= 0 || keepAliveDurationWhenLock <= 0) {
            return false;
        }
        return true;
    }
}

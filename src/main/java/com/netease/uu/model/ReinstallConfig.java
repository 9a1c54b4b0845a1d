/*
 * Gson-mapped reinstall settings: an enable flag, a time threshold and a crash count limit.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

public class ReinstallConfig implements Validatable {
    @Expose
    @SerializedName("enable")
    public boolean enable;

    @Expose
    @SerializedName("time_threshold")
    public long timeThreshold;

    @Expose
    @SerializedName("crash_count_limit")
    public int crashCountLimit;

    @Override
    public boolean isValid() {
        // enable is not checked, so a disabled config with both limits positive is valid, and
        // either limit at zero or below rejects it.
        return timeThreshold > 0 && crashCountLimit > 0;
    }
}

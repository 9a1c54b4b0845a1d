/*
 * Gson model checked after parsing. isValid keeps loss within 0 to 1 inclusive, deviation at 0 or
 * more and interval strictly positive, so an interval of 0 ms is rejected.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

/**
 * When the dual-channel speed test counts a network as unstable: the loss rate limit (0 to 1), the
 * latency deviation limit and the interval between probes in milliseconds.
 */
public class DualChannelUnstableConf implements Validatable {
    @Expose
    @SerializedName("loss")
    public float loss;

    @Expose
    @SerializedName("deviation")
    public int deviation;

    @Expose
    @SerializedName("interval")
    public int interval;

    @Override
    public boolean isValid() {
        return loss >= 0 && loss <= 1 && deviation >= 0 && interval > 0;
    }
}

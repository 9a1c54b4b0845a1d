/*
 * Holds numeric settings from JSON: four ints and a load threshold. isValid clamps negatives to
 * zero and rejects any threshold of 1 or more.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

public class Config implements Validatable {
    @Expose
    @SerializedName("ping")
    public int ping;

    @Expose
    @SerializedName("loss")
    public int loss;

    @Expose
    @SerializedName("load")
    public int load;

    @Expose
    @SerializedName("isp")
    public int isp;

    @Expose
    @SerializedName("load_threshold")
    public float loadThreshold;


    @Override
    public boolean isValid() {
        if (ping < 0) ping = 0;
        if (loss < 0) loss = 0;
        if (load < 0) load = 0;
        if (isp < 0) isp = 0;
        if (loadThreshold < 0) loadThreshold = 0;
        // For example, -0.5 is clamped to 0 and passes, while 1.0 fails. A NaN threshold passes
        // both comparisons and is accepted.
        return !(loadThreshold >= 1);
    }
}

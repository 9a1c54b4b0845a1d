/*
 * Reply with a lock period that is valid only when status equals "ok" and lockPeriod is above
 * zero; a missing lock_period stays 0 and fails.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeResponse extends UUNetworkResponse {
    @SerializedName("lock_period")
    @Expose
    public long lockPeriod;

    @Override
    public boolean isValid() {
        return status != null && status.equals("ok") && lockPeriod > 0;
    }
}

/*
 * Server reply with a random string, an optional alert and a device pay-trial flag, filled by Gson
 * from the exposed fields.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Alert;

import com.netease.ps.framework.utils.StringUtils;

public class AccLimitResponse extends UUNetworkResponse {
    @SerializedName("random")
    @Expose
    public String random;

    @SerializedName("alert")
    @Expose
    public Alert alert;

    @SerializedName("device_pay_try_available")
    @Expose
    public boolean devicePayTryAvailable;

    @Override
    public boolean isValid() {
        // A null alert passes; when status is "ad available", random must also be non-empty.
        return (alert == null || StringUtils.isValidObject(alert))
                && (!status.equals("ad available") || StringUtils.isNotEmpty(random));
    }
}

/*
 * Reply carrying an optional alert; isValid accepts a missing alert and otherwise requires
 * StringUtils.isValidObject to accept it.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Alert;

import com.netease.ps.framework.utils.StringUtils;

public class AccStatResponse extends UUNetworkResponse {
    @SerializedName("alert")
    @Expose
    public Alert alert;

    @Override
    public boolean isValid() {
        return alert == null || StringUtils.isValidObject(alert);
    }
}

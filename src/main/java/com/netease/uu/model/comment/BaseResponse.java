/*
 * Carries the status code and error text shared by server replies; a reply counts as valid only
 * when status is 200.
 */
package com.netease.uu.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

public class BaseResponse implements Validatable {
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("error")
    public String error;

    @Override
    public boolean isValid() {
        return status == 200;
    }
}

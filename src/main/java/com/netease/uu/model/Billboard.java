/*
 * Holds a share slogan, icon URL and QR code string read from JSON. isValid rejects the object if
 * any one of the three is empty.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.ValidationUtils;

public class Billboard implements Validatable {

    @Expose
    @SerializedName("slogan")
    public String slogan;

    @Expose
    @SerializedName("share_icon")
    public String iconUrl;

    @Expose
    @SerializedName("qr_code")
    public String qrCode;

    @Override
    public boolean isValid() {
        return ValidationUtils.allNotEmpty(qrCode, slogan, iconUrl);
    }
}

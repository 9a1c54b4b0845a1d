/*
 * Holds the two parts of a purchase as JSON fields, and isValid requires both.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

/**
 * A Google Play purchase as the billing library gives it: its JSON receipt and signature.
 */
public class GooglePurchase implements Validatable {
    @Expose
    @SerializedName("receipt")
    public String receipt;

    @Expose
    @SerializedName("signature")
    public String signature;

    @Override
    public boolean isValid() {
        // A purchase missing either its receipt or its signature is rejected.
        return StringUtils.areNotEmpty(receipt, signature);
    }
}

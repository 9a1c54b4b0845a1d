/*
 * Bundles the share templates for acc, notice and baike with a billboard, deserialised from JSON;
 * it counts as valid only when ValidationUtils.isAllValid accepts all four values.
 */
package com.netease.uu.model;

import com.netease.ps.framework.validation.Validatable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.ValidationUtils;

public class ShareInfo implements Validatable {

    @SerializedName(value = "acc") @Expose public ShareContent acc;

    @SerializedName(value = "notice") @Expose public ShareContent notice;

    @SerializedName(value = "baike") @Expose public ShareContent baike;

    @SerializedName(value = "billboard") @Expose public Billboard billboard;

    @Override
    public boolean isValid() {
        return ValidationUtils.isAllValid(acc, notice, baike, billboard);
    }
}

/*
 * Holds one home tab's id as Gson reads it from the server config; isValid rejects a null or empty
 * id.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

/**
 * One home tab that the server's config lists; valid with a non-empty id.
 */
public class Tab implements Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(id);
    }
}

/*
 * Holds a text and a uri from JSON; a button counts as valid when its text passes
 * StringUtils.isNotEmpty, whatever the uri holds.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class Button implements Validatable {
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("uri")
    public String uri;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(text);
    }
}

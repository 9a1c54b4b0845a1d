/*
 * Holds a short game entry read from JSON; isValid requires the id, name and icon URL to be
 * non-empty, while the jump URL may be missing.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class SimpleGame implements Validatable {

    @SerializedName("id")
    @Expose
    public String gid;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("icon_url")
    @Expose
    public String iconUrl;

    @SerializedName("jump_url")
    @Expose
    public String jumpUrl;

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(gid, name, iconUrl);
    }
}

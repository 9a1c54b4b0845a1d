/*
 * A treasure box participant parsed from JSON with Gson; isValid accepts it only when id, avatar
 * and mobile are all non-empty.
 */
package com.netease.uu.model.treasure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class Member implements Validatable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("mobile")
    public String mobile;

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(id, avatar, mobile);
    }

    /**
     * Appends the Gson JSON of the fields to the default identity string for logging.
     */
    @Override
    public String toString() {
        return super.toString() + new GsonHelper().toJson(this);
    }
}

/*
 * A time card reward parsed from JSON, whose days come from duration_value; isValid needs a
 * non-empty id and at least one day, so zero or negative fails.
 */
package com.netease.uu.model.treasure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

public class TimeCard implements Validatable {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("duration_value")
    public int days;

    @Override
    public boolean isValid() {
        return StringUtils.notEmpty(id) && days > 0;
    }
}

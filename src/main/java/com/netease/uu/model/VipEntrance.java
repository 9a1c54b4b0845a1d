/*
 * Gson-filled entrance data whose isValid both checks and normalizes its fields. It rejects an
 * empty id or style or a negative click count, then may rewrite style to light.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipEntrance implements Validatable {
    @Expose
    @SerializedName("title")
    public String title = null;

    @Expose
    @SerializedName("desc")
    public String desc = null;

    @Expose
    @SerializedName("background_image_url")
    public String backgroundImageUrl = null;

    // light or dark
    @Expose
    @SerializedName("style")
    @Style
    public String style = Style.LIGHT;

    @Expose
    @SerializedName("id")
    public String id = "default";

    @Expose
    @SerializedName("click_times")
    public int clickTimes = 0;

    @Expose
    @SerializedName("jump_url")
    public String jumpUrl;

    @Override
    public boolean isValid() {
        if(!StringUtils.areAllNotEmpty(id, style) || clickTimes < 0){
            return false;
        }

        // Any non-null title or desc, even an empty one, forces light: style dark with a title set
        // becomes light.
        if (title != null || desc != null) {
            style = Style.LIGHT;
        }

        // Any other value, such as "Dark" with a capital letter, falls back to light, and
        // validation still passes.
        if(!style.equals(Style.LIGHT) && !style.equals(Style.DARK)){
            style = Style.LIGHT;
        }
        return true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        String LIGHT = "light";
        String DARK = "dark";
    }
}

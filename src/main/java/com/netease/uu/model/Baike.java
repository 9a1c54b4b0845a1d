/*
 * Gson-mapped entry with an id, title and summary. isValid requires a non-empty id and title and
 * turns a missing summary into an empty string, so an entry that passes validation never holds a
 * null summary.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Baike implements Validatable {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("summary")
    @Expose
    public String summary;

    @Override
    public boolean isValid() {
        if (!StringUtils.allNotEmpty(id, title)) return false;
        if (summary == null) summary = "";
        return true;
    }
}

/*
 * Holds one site pattern and the list of API path patterns allowed for it, both read by Gson.
 * isValid requires a non-empty site and a list that StringUtils.isValidStringList accepts.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;

import java.util.List;

/**
 * The API paths (regular expressions) that web pages of one site (a regular expression over the
 * page URL) may call through the JS bridge.
 */
public class WebWhiteList implements Validatable {
    @Expose
    @SerializedName("site")
    public String site;

    @Expose
    @SerializedName("whitelist")
    public List<String> whitelist;

    @Override
    public boolean isValid() {
        return StringUtils.isNotEmpty(site) && StringUtils.isValidStringList(whitelist);
    }
}

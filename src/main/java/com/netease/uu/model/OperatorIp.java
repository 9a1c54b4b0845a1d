/*
 * Gson-mapped record pairing a value string with a list of key strings; isValid replaces a missing
 * key list with an empty one, then checks both.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class OperatorIp implements Validatable {

    @Expose
    @SerializedName("key")
    public ArrayList<String> key;

    @Expose
    @SerializedName("value")
    public String value;

    @Override
    public boolean isValid() {
        // A null list becomes empty, so the list check never sees null and the object keeps a
        // non-null list after validation.
        if (key == null) {
            key = new ArrayList<>();
        }
        return StringUtils.isNotEmpty(value) && StringUtils.isValidStringList(key);
    }
}

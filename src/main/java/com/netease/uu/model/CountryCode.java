/*
 * Holds a country entry from JSON with a name, a pinyin spelling and a code, plus a local type
 * flag. match does a case-insensitive search across the three strings.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class CountryCode implements Validatable {
    @Expose
    @SerializedName("country")
    public String country;

    @Expose
    @SerializedName("pinyin")
    public String pinyin;

    @Expose
    @SerializedName("code")
    public String code;

    public int type = Type.NORMAL;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int NORMAL = 0;
        int HEADER = 1;
    }

    @Override
    public boolean isValid() {
        // A null pinyin is turned into an empty string so that match can call toLowerCase on it;
        // match relies on isValid having run first.
        if (pinyin == null) pinyin = "";
        return StringUtils.allNotEmpty(country, code);
    }

    public boolean match(CharSequence text) {
        // Lower-cases the query and each field with the default locale, then checks for a
        // substring. For example, "86" matches any entry whose code contains "86".
        String query = text.toString().toLowerCase(Locale.getDefault());
        return country.toLowerCase(Locale.getDefault()).contains(query) ||
                code.toLowerCase(Locale.getDefault()).contains(query) ||
                pinyin.toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }
}

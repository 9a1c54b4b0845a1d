/*
 * Pairs a URL regular expression with a value, both read from JSON; matches tests a URL against
 * the expression, and isValid passes both fields to b0.f.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.b0;

import h.k.a.b.e.b_2;
import h.k.a.b.e.e_2;

import java.util.regex.Pattern;

public class UrlHack implements e_2 {

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("value")
    public String value;

    @Override
    public boolean isValid() {
        return b0.f(url, value);
    }

    /**
     * find accepts a match anywhere in the given URL, not only one covering the whole string.
     */
    public boolean matches(String url) {
        Pattern pattern = Pattern.compile(this.url);
        return pattern.matcher(url).find();
    }

    @Override
    public String toString() {
        b_2 sencrypt = new b_2();
        return sencrypt.a(this);
    }
}

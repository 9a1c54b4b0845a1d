/*
 * Holds a rule read from JSON: url is a regular expression tested by matches, and each TypePair in
 * headers edits a header map through its deal method.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.b0;

import h.k.a.b.e.b_2;
import h.k.a.b.e.e_2;

import java.util.List;
import java.util.regex.Pattern;

public class ResponseHeadersHack implements e_2 {

    @Expose
    @SerializedName("headers")
    public List<TypePair> headers;

    @Expose
    @SerializedName("url")
    public String url;

    @Override
    public boolean isValid() {
        // The field itself is replaced by what b0.j returns, before url alone decides the result.
        headers = b0.j(headers, "无效header: ");
        return b0.b(url);
    }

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

/*
 * Gson-mapped host and port pair; isValid needs an ip matching IpPatterns.PATTERN and a positive
 * port.
 */
package com.netease.uu.model;

import c2.IpPatterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.ps.framework.validation.Validatable;

public class Ping implements Validatable {

    @Expose
    @SerializedName("ip")
    public String ip;

    @Expose
    @SerializedName("port")
    public int port;

    @Override
    public boolean isValid() {
        // find() accepts a match anywhere inside ip, not only a whole-string match, and port gets
        // no upper bound.
        return ip != null && IpPatterns.PATTERN.matcher(ip).find() && port > 0;
    }
}

/*
 * A Gson-mapped endpoint: an address and a port read from the keys "ip" and "port".
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.IpUtils;

public class PseudoEcho implements Validatable {

    @Expose
    @SerializedName("ip")
    public String ip;

    @Expose
    @SerializedName("port")
    public int port;

    @Override
    public boolean isValid() {
        // Valid only when IpUtils accepts the address and the port is positive; a missing port key
        // leaves port at 0 and fails.
        return IpUtils.isValid(ip) && port > 0;
    }
}

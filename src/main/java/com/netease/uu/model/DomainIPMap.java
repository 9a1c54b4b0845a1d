/*
 * Maps a domain to an IP string from JSON. isValid requires both values and checks the IP against
 * IpPatterns.IP_PATTERN, and toString renders the mapping as JSON.
 */
package com.netease.uu.model;

import c2.IpPatterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;

import java.util.Objects;
import java.util.regex.Matcher;

public class DomainIPMap implements Validatable {
    @Expose
    @SerializedName("domain")
    public String domain;

    @Expose
    @SerializedName("ip")
    public String ip;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DomainIPMap that = (DomainIPMap) o;
        // Calls equals on the fields directly, so comparing an instance whose domain or ip is null
        // throws a NullPointerException; it relies on validated data.
        return domain.equals(that.domain) && ip.equals(that.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, ip);
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.allNotEmpty(domain, ip)) return false;
        Matcher matcher = IpPatterns.IP_PATTERN.matcher(ip);
        // find() succeeds when the pattern matches anywhere in the string, not only when it
        // matches the whole value.
        return matcher.find();
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }
}

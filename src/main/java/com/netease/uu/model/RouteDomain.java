/*
 * Holds a domain rule read from JSON: a hostname regular expression, flags for accelerating
 * traffic and DNS, and a DNS server. match compiles the expression once and caches it, then
 * reports whether it occurs in a hostname.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;
import lib.platform.app.util.ExternalFileHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RouteDomain implements Validatable {

    /**
     * 域名正则
     */
    @Expose
    @SerializedName("domain")
    public String domain;

    /**
     * 加速流量
     */
    @Expose
    @SerializedName("acc_traffic")
    public boolean accTraffic;

    /**
     * 加速DNS
     */
    @Expose
    @SerializedName("acc_dns")
    public boolean accDNS;

    /**
     * DNS 服务器
     */
    @Expose
    @SerializedName("dns_server")
    public String dnsServer;

    private Pattern mDomainPattern;

    @Override
    public boolean isValid() {
        return StringUtils.allNotEmpty(domain, dnsServer);
    }

    public boolean match(String hostname) {
        if (mDomainPattern == null) {
            try {
                this.mDomainPattern = Pattern.compile(domain);
            } catch (PatternSyntaxException e) {
                // A bad expression is logged and replaced by an empty pattern, which find()
                // matches in every hostname, so the rule then applies to all hosts.
                e.printStackTrace();
                ExternalFileHelper.logException(e);
                // 作出兜底
                mDomainPattern = Pattern.compile("");
            }
        }
        Matcher m = mDomainPattern.matcher(hostname);
        // find() looks anywhere in the hostname, so an unanchored expression also matches longer
        // names that contain it.
        return m.find();
    }

    @Override
    public String toString() {
        return super.toString() + new GsonHelper().toJson(this);
    }
}

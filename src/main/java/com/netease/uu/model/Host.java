/*
 * Describes one domain rule read from JSON: the domain string is treated as a regular expression,
 * and the rule carries SNI server targets plus tunnel and webview flags. isValid drops invalid SNI
 * servers in place and rejects a rule left with none unless accTunnel is set. match compiles the
 * pattern on first use and caches it in mDomainPattern.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import logging.AppLog;

import com.netease.uu.utils.ErrorReporter;

import ae.StringBuilders;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

public class Host implements Validatable {
    @Expose
    @SerializedName("domain") public String domain;

    @Expose
    @SerializedName("acc_tunnel") public boolean accTunnel;

    @Expose
    @SerializedName("destination_v2") public List<SNIServer> sniServers;

    @Expose
    @SerializedName("webview_boost") public boolean webviewBoost;

    /**
     * Built lazily by match and left out of equals and hashCode.
     */
    private Pattern mDomainPattern;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Host host = (Host) o;
        return accTunnel == host.accTunnel
                && webviewBoost == host.webviewBoost
                && Objects.equals(domain, host.domain)
                && Objects.equals(sniServers, host.sniServers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, accTunnel, webviewBoost, sniServers);
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.isValidText(domain)) {
            AppLog.Holder.INSTANCE.e("DATA", StringBuilders.newBuilder("Host域名不合法: ").append(new GsonHelper().toJson(this)).toString());
            return false;
        }
        // Replaces the list with its filtered result, so isValid changes the object as well as
        // checking it.
        sniServers = StringUtils.filterValid(sniServers, "SNIServer不合法: ");
        if (sniServers.isEmpty() && !accTunnel) {
            AppLog.Holder.INSTANCE.e("DATA", StringBuilders.newBuilder("Host不合法: ").append(new GsonHelper().toJson(this)).toString());
            return false;
        }
        return true;
    }

    public boolean match(String string) {
        // The pattern is compiled only once, so a domain changed after the first match is not
        // picked up.
        if (mDomainPattern == null) {
            try {
                mDomainPattern = Pattern.compile(domain);
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
                ErrorReporter.report(e);
                // An empty pattern finds a match in every input, so a malformed domain makes match
                // return true for any string.
                mDomainPattern = Pattern.compile("");
            }
        }

        return mDomainPattern.matcher(string).find();
    }

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }

}

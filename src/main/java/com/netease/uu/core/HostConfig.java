/*
 * Returns the API host from DomainConstants and derives the web host by parsing UrlConfig's root
 * web URL with URI and taking its host part.
 */
package com.netease.uu.core;

import java.net.URI;

import domain.DomainConstants;

/**
 * The hosts of the app's server: its API and its web pages (the same server, see UrlConfig).
 */
public class HostConfig {
    public static String getApiHost() {
        return DomainConstants.getPrimaryHost();
    }

    public static String getWebHost() {
        return URI.create(UrlConfig.getWebUrl("/")).getHost();
    }
}

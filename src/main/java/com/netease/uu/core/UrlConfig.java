/*
 * Builds the server's full URLs by putting the configured base URL in front of a path: "/api"
 * paths for requests, and "/web" pages for the WebView. getApiUrl adds the query string from pairs
 * it encodes itself. The Web constants are built once, when Web is first used, so they keep the
 * base URL as it stood at that moment.
 */
package com.netease.uu.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import domain.DomainConstants;

/**
 * Builds the URLs of the app's server from its configured base URL (domain.DomainConstants): the
 * API paths that the request classes call, and the server's web pages.
 */
public class UrlConfig {

    /**
     * The web pages that the app opens in its WebView.
     */
    public static class Web {
        /**
         * Example: with base URL B this is B + "/web/card-package"; WEBSITE below is B + "/web/".
         */
        public static final String CARD_PACKAGE = getWebUrl("/card-package");
        public static final String HELP_CENTER = getWebUrl("/help");
        public static final String NETWORK_QUESTION = getWebUrl("/help/network");
        public static final String VIP_CENTER = getWebUrl("/vip");
        public static final String ACCOUNT_LOGOFF = getWebUrl("/account/logoff");
        public static final String WEBSITE = getWebUrl("/");
    }

    /**
     * The URL of an API path, with query parameters given as name, value pairs. A pair whose value
     * is null is left out; values are URL-encoded.
     */
    public static String getApiUrl(String path, Object... query) {
        StringBuilder url = new StringBuilder(DomainConstants.getBaseUrl()).append("/api").append(path);
        // The separator becomes '&' only after a pair is actually written, so a skipped null first
        // pair never leaves a leading '&'.
        char separator = '?';
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] == null) {
                continue;
            }
            // Names and values both go through String.valueOf before encoding, so numbers and
            // booleans are written as their text.
            url.append(separator).append(encode(String.valueOf(query[i]))).append('=')
                    .append(encode(String.valueOf(query[i + 1])));
            separator = '&';
        }
        return url.toString();
    }

    public static String getWebUrl(String path) {
        return DomainConstants.getBaseUrl() + "/web" + path;
    }

    public static String getNetworkQuestionUrl() {
        // Returns the value cached in Web, not a URL built again from the current base URL.
        return Web.NETWORK_QUESTION;
    }

    /**
     * URLEncoder uses form encoding, so a space becomes '+'. Java always supports UTF-8, so the
     * checked exception is only rethrown unchecked.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Works out the server base URL and host names from system properties, which are read again on
 * every call, so a property set at run time takes effect on the next lookup. getBaseUrl feeds both
 * host getters. The backup host falls back to the primary base URL when its own property is unset.
 */
package domain;

import java.net.URI;

/**
 * Where the app's server is. The address is a setting: the system property "uu.server" holds its
 * base URL (the tests and the README point it at the stand-in server on this machine, for example
 * http://127.0.0.1:8765); without it the default domain is used over https. "uu.server.backup"
 * may name a second base URL that web pages use; without it the backup is the same server.
 */
public class DomainConstants {
    public static final String SERVER_PROPERTY = "uu.server";
    public static final String BACKUP_SERVER_PROPERTY = "uu.server.backup";
    public static final String DEFAULT_DOMAIN = "api.example";

    /**
     * The server's base URL, without a trailing slash.
     */
    public static String getBaseUrl() {
        return baseUrl(System.getProperty(SERVER_PROPERTY), "https://" + DEFAULT_DOMAIN);
    }

    public static String getPrimaryHost() {
        return URI.create(getBaseUrl()).getHost();
    }

    public static String getBackupHost() {
        return URI.create(baseUrl(System.getProperty(BACKUP_SERVER_PROPERTY), getBaseUrl())).getHost();
    }

    private static String baseUrl(String setting, String fallback) {
        String url = setting == null || setting.trim().isEmpty() ? fallback : setting.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}

/*
 * Holds two fixed values: a web URL built once from UrlConfig when Urls is first loaded, and a set
 * of package names.
 */
package com.netease.uu.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Fixed values of the web pages: the page that reloads itself, and the apps that may open an
 * http(s) link in place of the app's web view.
 */
public class AppConstants {
    public static class Urls {
        /** A page that is reloaded each time the app comes back to it (a status page). */
        public static final String AUTO_RELOAD = UrlConfig.getWebUrl("/auto-reload");
    }

    /**
     * Looked up by exact package name, so a name must match in full to count.
     */
    public static final Set<String> TRUSTED_PACKAGES = new HashSet<>(Arrays.asList(
            "com.android.vending", "com.tencent.mm", "com.tencent.mobileqq"));
}

/*
 * Decides from a URL's scheme and host how the in-app web view treats it. Only http or https links
 * whose host matches HostConfig's API or web host stay inside, compared without regard to case. A
 * small set of hand-off schemes tells the caller to close its page.
 */
package com.netease.uu.utils;

import android.net.Uri;

import com.netease.uu.core.HostConfig;

/**
 * How the web view treats a link: the app's own server's pages load inside it; links that hand
 * over to another app (market:, mailto:, tel:, sms:) close a page that only led there.
 */
public class UrlUtils {
    public static boolean shouldLoadInside(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && host != null
                && (host.equalsIgnoreCase(HostConfig.getApiHost()) || host.equalsIgnoreCase(HostConfig.getWebHost()));
    }

    public static boolean shouldFinishAfterOpen(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "market".equals(scheme) || "mailto".equals(scheme) || "tel".equals(scheme) || "sms".equals(scheme);
    }
}

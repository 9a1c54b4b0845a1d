/*
 * Turns image URLs into the form that views load: normalizeUrl adds https: to a scheme-less
 * address, and every sized, dimen, compressed and aliased variant returns that same result. upload
 * sends a picture by its content URI through UploadUtils to the API's /fp/upload address, and the
 * result comes back through the callback.
 */
package com.netease.uu.utils;

import android.content.Context;

/**
 * The URL of an image at the size and corner radius that a view shows it. The image server
 * (here the stand-in server) serves each image whole, so the URL stays as given; an address
 * without a scheme ("//host/path") gets https.
 */
public class ImageUrlUtils {

    protected ImageUrlUtils() {
    }

    public static String normalizeUrl(String url) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }

    public static String getResizedUrl(Context context, int widthDp, int heightDp, int cornerDp, String url) {
        return normalizeUrl(url);
    }

    public static String getResizedUrlByDimen(Context context, int sizeDimen, int cornerDimen, String url) {
        return normalizeUrl(url);
    }

    public static String getImageUrl(String url, boolean compressed) {
        return normalizeUrl(url);
    }

    // The same under the other names that callers use.
    public static String getScaledUrl(Context context, int widthDp, int heightDp, int cornerDp, String url) { return getResizedUrl(context, widthDp, heightDp, cornerDp, url); }

    public static String getImageUrl(Context context, int widthDp, int heightDp, int cornerDp, String url) { return getResizedUrl(context, widthDp, heightDp, cornerDp, url); }

    public static String getThumbnailUrl(Context context, int widthDp, int heightDp, int cornerDp, String url) { return getResizedUrl(context, widthDp, heightDp, cornerDp, url); }

    /**
     * Shares its name with the five-argument getImageUrl; Java picks this one by its four
     * arguments, which take sizeDimen and cornerDimen like getResizedUrlByDimen.
     */
    public static String getImageUrl(Context context, int sizeDimen, int cornerDimen, String url) { return getResizedUrlByDimen(context, sizeDimen, cornerDimen, url); }

    public static String normalize(String url) { return normalizeUrl(url); }

    public static String buildUrl(String url, boolean compressed) { return getImageUrl(url, compressed); }

    /**
     * Uploads an image (by its URI) with an upload token to the server's upload URL.
     */
    public static void upload(android.content.Context context, String token, android.net.Uri uri,
                              app.lib.framework.upload.UploadCallback callback) {
        // UrlConfig.getApiUrl builds the endpoint from the path, so it follows whatever API host
        // UrlConfig has; the token, uri and callback go to UploadUtils as given.
        UploadUtils.upload(context, com.netease.uu.core.UrlConfig.getApiUrl("/fp/upload"), token, uri, callback);
    }
}

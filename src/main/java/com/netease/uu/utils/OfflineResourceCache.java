/*
 * Serves WebView requests from files under the app's offline_web folder: prepare creates the
 * folder and publishes the shared instance, fileOf maps a URL to host and path on disk, and
 * intercept wraps an existing file as a WebResourceResponse. A null from intercept lets the
 * request go to the network.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * The web pages' resources kept on the device (files/offline_web/<host>/<path>): a request whose
 * file is there is answered from it. prepare makes the cache ready (then current() is it) and tells
 * the callback on the main thread.
 */
public class OfflineResourceCache {

    public interface LoadCallback {
        void onFailed();

        void onReady(OfflineResourceCache cache);
    }

    /**
     * volatile so that a cache set by prepare on one thread is seen by current() on another; stays
     * null until prepare succeeds.
     */
    private static volatile OfflineResourceCache current;
    private final File dir;

    private OfflineResourceCache(File dir) {
        this.dir = dir;
    }

    public static OfflineResourceCache current() {
        return current;
    }

    public static void prepare(Context context, LoadCallback callback) {
        File dir = new File(context.getFilesDir(), "offline_web");
        Handler main = new Handler(Looper.getMainLooper());
        if (dir.isDirectory() || dir.mkdirs()) {
            current = new OfflineResourceCache(dir);
            // The callback runs on the main thread in both branches, even when prepare itself is
            // called on it.
            main.post(() -> callback.onReady(current));
        } else {
            main.post(callback::onFailed);
        }
    }

    public File fileOf(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Paths containing ".." are refused, which keeps lookups inside the host's folder; a
        // missing host or path also gives null.
        if (uri.getHost() == null || path == null || path.contains("..")) return null;
        // A path ending in "/" maps to its index.html: host h with path /docs/ becomes
        // offline_web/h/docs/index.html.
        return new File(new File(dir, uri.getHost()), path.endsWith("/") ? path + "index.html" : path);
    }

    public WebResourceResponse intercept(Map<String, String> headers, String url) {
        File file = fileOf(url);
        if (file == null || !file.isFile()) return null;
        // The type comes from the URL's extension; an unknown extension is served as
        // application/octet-stream.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}

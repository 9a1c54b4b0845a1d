/*
 * Caches downloaded videos under cacheDir/video, one file per URL, named by the URL's MD5 in hex
 * plus ".mp4". preload downloads into a ".part" file on a new thread and renames it only when the
 * copy is complete, so isCached never sees a half-written video. Failures delete the partial file
 * and are logged. Nothing here limits or evicts the cache.
 */
package com.netease.uu.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import logging.AppLog;

/**
 * The local copies of videos that must play without waiting for the network (the splash video):
 * preload(url) downloads a video into the app's cache, under a name made from its URL, and
 * isCached/cachePath find it there.
 */
public class VideoCacheUtils {

    public static String cachePath(String url) {
        File dir = new File(AppContext.getContext().getCacheDir(), "video");
        try {
            // MD5 serves only to make a file name; the same URL always maps to the same file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as a positive number and %032x pads it to 32 hex
            // digits, so a digest with leading zero bytes still gives a 32-character name.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)) + ".mp4").getAbsolutePath();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isCached(String url) {
        // A null URL counts as not cached instead of failing in cachePath.
        return url != null && new File(cachePath(url)).isFile();
    }

    /**
     * Downloads the video on a background thread unless it is cached already. The file appears
     * under its final name only once it is complete.
     */
    public static void preload(final String url) {
        if (url == null || isCached(url)) {
            return;
        }
        new Thread(() -> {
            File target = new File(cachePath(url));
            File part = new File(target.getPath() + ".part");
            // mkdirs creates cacheDir/video on first use; its result is ignored, and a failure
            // shows up as an IOException when the ".part" file is opened.
            target.getParentFile().mkdirs();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    // disconnect runs in finally, after both streams have closed.
                    connection.disconnect();
                }
                // Only a complete file takes the final name; if the rename fails, the copy is
                // thrown away and a later preload tries again.
                if (!part.renameTo(target)) {
                    part.delete();
                }
            } catch (IOException e) {
                // A broken download, an HTTP error response included, leaves no partial file
                // behind.
                part.delete();
                AppLog.Holder.INSTANCE.warn("BOOT", "视频预加载失败 " + url + ": " + e);
            }
        }, "video-preload").start();
    }
}

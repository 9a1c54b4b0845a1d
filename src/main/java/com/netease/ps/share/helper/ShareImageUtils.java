/*
 * Share images are written into one cache subfolder. getShareDir picks the folder, saveScreenshot
 * copies a content URI there and saveBitmap writes a JPEG; each returns an absolute path or null
 * on failure. toThumbData hands off to BitmapUtils for size-limited bytes.
 */
package com.netease.ps.share.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.netease.ps.share.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The files that image shares hand to the platforms' apps: kept in the share folder of the app's
 * cache (shared through the app's file provider, authority <package>.share.provider).
 */
public class ShareImageUtils {

    public static File getShareDir(Context context) {
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null; mkdirs runs on every call and does nothing when the folder exists.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "share");
        dir.mkdirs();
        return dir;
    }

    /**
     * The screenshot copied into the share folder; its path, or null when it can't be read.
     */
    public static String saveScreenshot(Context context, Uri screenshot) {
        if (screenshot == null) return null;
        // The same URI always maps to the same file name, so sharing a screenshot again overwrites
        // its earlier copy.
        File file = new File(getShareDir(context), "screenshot_" + Integer.toHexString(screenshot.toString().hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(screenshot);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bitmap saved as a JPEG under fileName in the share folder; its path, or null.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File file = new File(getShareDir(context), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90. The path is returned only when compress reports success, and an existing
            // file with the same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The thumbnail bytes that the platforms take: at most maxKiloBytes.
     */
    public static byte[] toThumbData(Bitmap bitmap, int maxKiloBytes, boolean recycle) {
        return BitmapUtils.compressToBytes(bitmap, maxKiloBytes, recycle);
    }
}

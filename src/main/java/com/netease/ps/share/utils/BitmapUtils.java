/*
 * loadScaledBitmap decodes twice when a size is given: first the bounds only, to choose a
 * power-of-two sample size, then the pixels, which are finally scaled to exactly that size. open
 * uses a URL stream for http(s) and the content resolver for everything else. compressToBytes
 * lowers JPEG quality in steps of ten until the output fits.
 */
package com.netease.ps.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.netease.ps.framework.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmaps for sharing: read from a file, content or web URI (scaled down to a size), and
 * compressed to the bytes that a share SDK takes as a thumbnail.
 */
public final class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return StringUtils.isNotEmpty(text);
    }

    public static Bitmap loadBitmap(Context context, String uri) {
        return loadScaledBitmap(context, uri, 0, 0);
    }

    /**
     * The image at uri, sampled down while it stays at least width x height (0 x 0 keeps the
     * full size); null when it cannot be read.
     */
    public static Bitmap loadScaledBitmap(Context context, String uri, int width, int height) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                try (InputStream in = open(context, uri)) {
                    // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels
                    // are allocated; the stream is consumed, so it is reopened for the real
                    // decode.
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = calculateInSampleSize(options, width, height);
                options.inJustDecodeBounds = false;
            }
            try (InputStream in = open(context, uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null || width <= 0 || height <= 0) return bitmap;
                // Scaled to exactly width x height, so the aspect ratio follows the request, not
                // the source.
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        } catch (IOException | SecurityException e) {
            // A failed URL, a missing stream and a denied content provider all end here in null.
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private static InputStream open(Context context, String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return new URL(uri).openStream();
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
        // openInputStream can return null; turning that into an IOException sends it through the
        // same catch as other read failures.
        if (in == null) throw new IOException("no stream for " + uri);
        return in;
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return sample;
        // Example: a 4000x3000 image asked for at 1000x700. Sample 2 gives 2000x1500 and 4 gives
        // 1000x750, while 8 would give 500x375, below the request, so the result is 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * JPEG bytes of the bitmap, at lower quality until they fit in maxKiloBytes (or quality 10);
     * recycle frees the bitmap afterwards.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKiloBytes, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example with maxKiloBytes 32: the limit is 32768 bytes. Qualities 100, 90 and so on are
        // tried, stopping at the first that fits or at 10, whose bytes are returned even if still
        // larger.
        while (out.size() > maxKiloBytes * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Recycling happens after the last compress; when recycle is true the caller must not use
        // the bitmap again.
        if (recycle) bitmap.recycle();
        return out.toByteArray();
    }
}

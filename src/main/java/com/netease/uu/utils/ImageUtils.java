package com.netease.uu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.netease.ps.framework.utils.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Local images: their size and EXIF rotation, the sample size to decode them at, a blurred copy;
 * and the URL of a game icon at a view's size (see ImageUrlUtils).
 */
public final class ImageUtils extends ScreenUtils {

    private ImageUtils() {
    }

    /**
     * The rotation in degrees (0, 90, 180, 270) that the image's EXIF orientation asks for.
     */
    public static int getRotation(ContentResolver resolver, Uri uri) {
        // try-with-resources closes the stream whether reading the EXIF data succeeds or throws.
        try (InputStream in = resolver.openInputStream(uri)) {
            // The resolver can return null for a provider with nothing to open; that case, and any
            // read or permission error, counts as no rotation.
            if (in == null) return 0;
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException | SecurityException e) {
            Log.w("ImageUtils", "cannot read " + uri, e);
            return 0;
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // A non-positive requested size gives 1, which also keeps the loop below from running on
        // endlessly when a required side is 0.
        if (reqWidth <= 0 || reqHeight <= 0) return sample;
        // Doubling stops before either side would drop below what is asked. For 4000x3000 and
        // 1000x700, 2 gives 2000x1500 and 4 gives 1000x750, but 8 would give 500 wide, so the
        // result is 4.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The image's width and height, scaled down to fit maxSize on its longer side; 0 x 0 when
     * it cannot be read.
     */
    public static Point getImageSize(Context context, Uri uri, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated and the sizes land in outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return new Point(0, 0);
        }
        // A failed decode leaves negative sizes, which clamp to 0 so that an unreadable image
        // gives 0 x 0.
        int width = Math.max(0, options.outWidth);
        int height = Math.max(0, options.outHeight);
        int longer = Math.max(width, height);
        if (longer > maxSize) {
            // Both sides scale by the same factor in long arithmetic, so width * maxSize cannot
            // overflow int; 4000x3000 with maxSize 1000 becomes 1000x750.
            width = (int) ((long) width * maxSize / longer);
            height = (int) ((long) height * maxSize / longer);
        }
        return new Point(width, height);
    }

    /**
     * A blurred copy: the bitmap shrunk by scale, then box-blurred with the radius in pixels.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // Shrinking first cuts the work and widens the blur relative to the source; max(1, ...)
        // keeps a tiny scale from asking for a zero-size bitmap.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is a mutable ARGB_8888 bitmap, so setPixels below can write to it whatever
        // config the source had.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A horizontal pass and then a vertical pass with the same radius blur the image in both
        // directions.
        boxBlur(pixels, width, height, radius, true);
        boxBlur(pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Each row or column is copied out first, so every average reads the values from before
        // this pass, not ones already written back.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts only the pixels inside it. With
                // radius 1, the first pixel averages itself and its right neighbour (n = 2);
                // radius 0 leaves pixels unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // >>> keeps alpha unsigned, since >> would carry the top bit into a negative
                    // sum; the other channels are masked to 8 bits.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Each channel's average stays within 0..255, so shifting the averages back into
                // place rebuilds a valid ARGB pixel.
                pixels[horizontal ? l * width + i : i * width + l] =
                        (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /**
     * The icon's URL, or the placeholder drawable's when there is none.
     */
    public static String getIconUri(Context context, int placeholderRes, int cornerDimen, String url) {
        return url == null || url.isEmpty() ? "drawable://" + placeholderRes : ImageUrlUtils.normalizeUrl(url);
    }

    public static String getRoundedImageUrl(Context context, int sizeDimen, int cornerDimen, String url) {
        return ImageUrlUtils.getResizedUrlByDimen(context, sizeDimen, cornerDimen, url);
    }

    public static String getSizedImageUrl(Context context, int sizeDimen, String url) {
        // A corner of 0 asks for a plain size with no rounding.
        return ImageUrlUtils.getResizedUrlByDimen(context, sizeDimen, 0, url);
    }
}

/*
 * getBitmap is asked per platform while getFileName takes no platform, so the saved file's name
 * never depends on the platform.
 */
package ti;

import android.graphics.Bitmap;

/**
 * The image of an image share: the bitmap for a platform (or "SAVE_ALBUM" for the preview and the
 * album), and the file name that it is saved under for the apps that take a file. T is what the
 * image is made from.
 */
public interface ShareImageSource<T> {
    Bitmap getBitmap(String platform);

    String getFileName();
}

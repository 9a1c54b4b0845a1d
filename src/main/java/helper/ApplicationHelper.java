/*
 * Gives two callback forms over the same image loader: ImageLoadListener hears both success and
 * failure, BitmapLoadListener hears only a non-null bitmap. Each load binds the loader to the
 * context first, then starts an asynchronous fetch by URL without a target view.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.netease.uu.utils.ImageLoader;

/**
 * Loads pictures for views that place them themselves (the VIP card's banner): the app's image
 * loader fetches the URL and the listener gets the bitmap, or hears that it failed.
 */
public class ApplicationHelper {

    public interface ImageLoadListener {
        /** The loaded picture, a Bitmap. */
        void onLoadingComplete(Object bitmap);

        void onLoadingFailed();
    }

    public static void loadImage(Context context, String url, final ImageLoadListener listener) {
        ImageLoader.bind(context);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Passed on as given, with no null check, typed as Object for the listener.
                listener.onLoadingComplete(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The fail reason is dropped; the listener learns only that the load failed.
                listener.onLoadingFailed();
            }
        });
    }

    /**
     * Gets a loaded picture (SubscriptIconImageView's corner badge).
     */
    public interface BitmapLoadListener {
        void onLoadingComplete(Bitmap bitmap);
    }

    /**
     * Shows the picture of the URL in the view, through the app's image loader.
     */
    public static void displayImage(String url, ImageView view) {
        // Hands the URL and view straight to the app's loader, with no context binding here.
        ImageLoader.load(url, view);
    }

    /**
     * Loads the picture of the URL; the listener hears only of a loaded one.
     */
    public static void loadBitmap(Context context, String url, final BitmapLoadListener listener) {
        ImageLoader.bind(context);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap is dropped, and failures are not overridden, so a failed load
                // leaves the listener unheard.
                if (loadedImage != null) {
                    listener.onLoadingComplete(loadedImage);
                }
            }
        });
    }
}

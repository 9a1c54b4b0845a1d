/*
 * A tap reports the event, switches the content to an image share type, marks the activity to
 * reopen after closing and closes it with a UrlImageSource, whose bitmap is loaded only when a
 * platform asks.
 */
package si;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.ps.share.utils.BitmapUtils;
import com.ps.share.ShareProActivity;

import ti.ShareImageSource;

/**
 * "Share as picture": the sheet closes and opens again as an image share of the content's image
 * (imageUrl).
 */
public class ImageShareAction extends ShareAction {
    public ImageShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        // No tagLink here: the content's url is left as it is.
        report();
        content().shareType = "multi_platform_share_image_normal";
        activity.relaunchOnClose = true;
        activity.closeWithAnimation(new UrlImageSource(activity, content().imageUrl));
    }

    /**
     * The image at a URL (or a file or content URI), loaded when a platform asks for it.
     */
    public static class UrlImageSource implements ShareImageSource<String> {
        private final android.content.Context context;
        private final String url;

        public UrlImageSource(android.content.Context context, String url) {
            // Keeps the application context, so the source does not hold the closing activity.
            this.context = context.getApplicationContext();
            this.url = url;
        }

        @Override
        public Bitmap getBitmap(String platform) {
            return BitmapUtils.loadBitmap(context, url);
        }

        @Override
        public String getFileName() {
            // String.valueOf turns a null url into the text "null", so this never throws; the same
            // url always gives the same name, e.g. url "a" has hash 97, giving share_61.jpg, and
            // distinct urls can share a name.
            return "share_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg";
        }
    }
}

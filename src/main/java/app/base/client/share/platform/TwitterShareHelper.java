/*
 * Passes the text unchanged to the shared send flow, with the Twitter package and a request code
 * that differs from the Facebook helper's.
 */
package app.base.client.share.platform;

import android.app.Activity;

/**
 * Shares a tweet's text through the Twitter app.
 */
public class TwitterShareHelper extends AppShareHelper {
    public TwitterShareHelper() {
        super("com.twitter.android", "Twitter", "TWITTER_TIMELINE", 14501);
    }

    public void share(Activity activity, String text, ShareCallback callback) {
        shareText(activity, text, callback);
    }
}

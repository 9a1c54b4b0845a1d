/*
 * Sends the link alone when the title is null, and otherwise the title, a space and the link,
 * through the shared send flow with this platform's own request code.
 */
package app.base.client.share.platform;

import android.app.Activity;

/**
 * Shares a link with its title through the Facebook app.
 */
public class FacebookShareHelper extends AppShareHelper {
    public FacebookShareHelper() {
        super("com.facebook.katana", "Facebook", "FACEBOOK_TIMEILNE", 14502);
    }

    public void share(Activity activity, String title, String link, ShareCallback callback) {
        shareText(activity, title == null ? link : title + " " + link, callback);
    }
}

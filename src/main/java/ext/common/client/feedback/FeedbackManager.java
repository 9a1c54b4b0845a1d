/*
 * A stateless singleton that builds the help page's URL and hands it, with a localized screen
 * title, to the web screen.
 */
package ext.common.client.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.core.UrlConfig;

/**
 * Opens the help and feedback page (the server's, in the app's web screen) for a kind of problem
 * (3: no verification code arrives), with an optional title and content to start the feedback
 * with.
 */
public class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public void showFeedback(Context context, int type, String title, String content) {
        // The builder URL-encodes each value; type 3 with title "t" and no content gives
        // HELP_CENTER?type=3&title=t.
        Uri.Builder url = Uri.parse(UrlConfig.Web.HELP_CENTER).buildUpon()
                .appendQueryParameter("type", String.valueOf(type));
        // A null title or content leaves its parameter out entirely rather than sending it empty.
        if (title != null) {
            url.appendQueryParameter("title", title);
        }
        if (content != null) {
            url.appendQueryParameter("content", content);
        }
        // The activity is named by a string, so a renamed class breaks this only at run time.
        Intent intent = new Intent().setClassName(context, "com.netease.uu.activity.WebViewActivity")
                .putExtra("title", context.getString(R.string.help_and_feedback))
                .putExtra("url", url.toString());
        IntentUtils.startActivity(context, intent);
    }
}

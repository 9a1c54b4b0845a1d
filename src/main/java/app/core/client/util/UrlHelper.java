/*
 * Static helpers a dialog button uses to open links that are not web pages. Deep links go to
 * LinkUtils, while intent: URLs are parsed into an Intent that is started only if some activity
 * can handle it.
 */
package app.core.client.util;

import android.app.Activity;
import android.content.Intent;

import com.netease.uu.R;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.utils.LinkUtils;
import com.netease.uu.widget.UUToast;

import java.net.URISyntaxException;

/**
 * The links a server dialog's button may carry besides web pages: the app's own deep links and
 * intent: URLs. Each open returns whether the link was taken.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static boolean isAppSchemeUrl(String url) {
        return LinkUtils.isDeepLink(url);
    }

    public static boolean openAppSchemeUrl(Activity activity, String url) {
        return LinkUtils.handle(activity, url);
    }

    public static boolean openIntentUrl(Activity activity, String url) {
        try {
            // URI_INTENT_SCHEME parses the intent: form, so its target and extras become part of
            // the Intent.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (IntentUtils.canResolve(activity, intent)) {
                activity.startActivity(intent);
                return true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Reached both when parsing throws and when nothing resolves the intent, so the user sees
        // the same not-supported toast in either case.
        UUToast.display(R.string.not_support_url);
        return false;
    }
}

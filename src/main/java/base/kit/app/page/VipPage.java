/*
 * Builds the VIP page's web address and starts the app's web screen on it by class name; the
 * new-task flag lets any Context, not just an activity, open it.
 */
package base.kit.app.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.core.UrlConfig;

/**
 * The VIP membership page: the server's web page, shown in the app's web screen.
 */
public final class VipPage {
    public static final String URL_PATH = "/vip";

    private VipPage() {
    }

    /** Opens the page; from is where the user came from (null: not told). */
    public static void open(Context context, String from) {
        // A from of "home" gives the /vip web address followed by ?from=home, and null leaves the
        // address bare.
        String url = UrlConfig.getWebUrl(URL_PATH) + (from == null ? "" : "?from=" + from);
        Intent intent = new Intent().setComponent(new ComponentName(context, "com.netease.uu.activity.WebViewActivity"))
                .putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

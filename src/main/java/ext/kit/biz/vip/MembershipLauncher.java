package ext.kit.biz.vip;

import android.content.Context;
import android.content.Intent;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.core.UrlConfig;

/**
 * Opens the membership (VIP centre) page, a page of the app's server, in the app's web screen
 * (WebViewActivity, named by its class name, with its "title" and "url" extras).
 */
public class MembershipLauncher {

    /**
     * from is the place that asked, null for none.
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent()
                .setClassName(context, "com.netease.uu.activity.WebViewActivity")
                .putExtra("title", "")
                .putExtra("url", UrlConfig.Web.VIP_CENTER);
        IntentUtils.startActivity(context, intent);
    }
}

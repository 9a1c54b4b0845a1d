/*
 * launch hands the fixed VIP-centre URL to LinkUtils together with the given context.
 */
package ext.kit.biz.vip;

import android.content.Context;

import com.netease.uu.core.UrlConfig;
import com.netease.uu.utils.LinkUtils;

/**
 * Opens the membership (VIP centre) page, a page of the app's server, in the app's web screen.
 */
public class MembershipLauncher {

    /**
     * from is the place that asked, null for none.
     */
    public static void launch(Context context, String from) {
        LinkUtils.openWebPage(context, UrlConfig.Web.VIP_CENTER);
    }
}

/*
 * Same order as the other link targets: tag the link with the platform, call shareToWeibo, then
 * report the event.
 */
package si;

import android.view.View;

import com.ps.share.ShareProActivity;

/**
 * Shares to Weibo.
 */
public class WeiboShareAction extends ShareAction {
    public WeiboShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        tagLink();
        activity.shareToWeibo(content(), platform);
        report();
    }
}

/*
 * Subclasses build onShareClick from helpers that all read the activity's shareContent at call
 * time: tagLink, the platform's hand-over, then report. Because content() is not cached, a
 * shareContent replaced between steps is what the later steps see.
 */
package si;

import com.netease.ps.share.model.ShareProContent;
import com.ps.share.ShareProActivity;
import com.ps.share.view.OnShareClickListener;

/**
 * A button of the share sheet: a share target or an action, named by platform. A tap on a target
 * tags the link with the platform (from_share_platform), hands the content to the platform and
 * tells the sheet's caller of the tap.
 */
public abstract class ShareAction extends OnShareClickListener {
    protected final ShareProActivity activity;
    protected final String platform;

    protected ShareAction(ShareProActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    protected ShareProContent content() {
        return activity.shareContent;
    }

    protected void tagLink() {
        ShareProActivity.appendPlatformParam(activity, content(), platform);
    }

    protected void report() {
        activity.reportShareEvent(content(), platform);
    }
}

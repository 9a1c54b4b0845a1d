/*
 * Tags the link, hands the content to shareToWechat, then reports; WeChatTimelineAction runs this
 * same path with its own platform string.
 */
package si;

import android.view.View;

import com.ps.share.ShareProActivity;

/**
 * Shares to WeChat (a chat).
 */
public class WeChatShareAction extends ShareAction {
    public WeChatShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        tagLink();
        activity.shareToWechat(content(), platform);
        report();
    }
}

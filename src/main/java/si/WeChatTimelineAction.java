/*
 * Adds no behaviour; taps run WeChatShareAction's path with this instance's platform passed to
 * shareToWechat.
 */
package si;

import com.ps.share.ShareProActivity;

/**
 * Shares to WeChat Moments (the same hand-over, the platform picks the timeline).
 */
public class WeChatTimelineAction extends WeChatShareAction {
    public WeChatTimelineAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }
}

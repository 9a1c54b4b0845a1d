/*
 * Inherits the whole Twitter click path; only the platform value passed to the overseas handler
 * differs.
 */
package si;

import com.ps.share.ShareProActivity;

/**
 * Shares to Facebook through the overseas handler (the sheet shows it only when there is one).
 */
public class FacebookShareAction extends TwitterShareAction {
    public FacebookShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }
}

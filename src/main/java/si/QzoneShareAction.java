/*
 * Nothing is overridden: the QQ click path runs with this instance's own platform value.
 */
package si;

import com.ps.share.ShareProActivity;

/**
 * Shares to Qzone (the same hand-over as QQ, the platform picks Qzone).
 */
public class QzoneShareAction extends QqShareAction {
    public QzoneShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }
}

/*
 * On a tap the link is tagged, the content is handed to the activity's QQ share, and the event is
 * reported last, after the hand-over.
 */
package si;

import android.view.View;

import com.ps.share.ShareProActivity;

/**
 * Shares to a QQ chat.
 */
public class QqShareAction extends ShareAction {
    public QqShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        tagLink();
        activity.shareToQQ(content(), platform);
        report();
    }
}

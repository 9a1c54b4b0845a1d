/*
 * activity.overseaSharer must be set before a tap, which the sheet ensures by offering the button
 * only then; the link is tagged before the hand-over and the event reported after it.
 */
package si;

import android.view.View;

import com.ps.share.ShareProActivity;

/**
 * Shares to Twitter through the overseas handler (the sheet shows it only when there is one).
 */
public class TwitterShareAction extends ShareAction {
    public TwitterShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        tagLink();
        activity.overseaSharer.share(activity, content(), platform);
        report();
    }
}

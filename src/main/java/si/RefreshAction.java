/*
 * No link tagging and no platform hand-over: a tap only reports the event and sends a success
 * result with the refresh text through ShareProResultReceiver.
 */
package si;

import android.view.View;

import com.netease.uu.R;
import com.ps.share.ShareProActivity;
import com.ps.share.ShareProResultReceiver;

/**
 * Asks the page that opened the sheet to reload (its caller is told of the REFRESH tap); the sheet
 * closes.
 */
public class RefreshAction extends ShareAction {
    public RefreshAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        report();
        ShareProResultReceiver.send(activity, true, false, true, platform, activity.getString(R.string.share_library_refresh_now));
    }
}

/*
 * Tags the link before copying, so the clipboard gets the platform-tagged url; the copy result
 * selects both the success flag and the message sent to the caller, and report runs either way.
 */
package si;

import android.view.View;

import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.uu.R;
import com.ps.share.ShareProActivity;
import com.ps.share.ShareProResultReceiver;

/**
 * Copies the link, tagged with COPY_LINK, to the clipboard; counts as shared.
 */
public class CopyLinkAction extends ShareAction {
    public CopyLinkAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        tagLink();
        boolean copied = ClipboardUtils.copy(activity.getApplicationContext(), content().url);
        report();
        ShareProResultReceiver.send(activity, copied, false, true, platform,
                activity.getString(copied ? R.string.share_library_url_copied : R.string.share_library_share_failed));
    }
}

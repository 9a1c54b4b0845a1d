/*
 * Builds a plain-text ACTION_SEND, wraps it in a chooser titled with the "more" string, starts it
 * and then reports; the result sent to the caller depends only on whether the chooser activity
 * started.
 */
package si;

import android.content.Intent;
import android.view.View;

import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.ps.share.ShareProActivity;
import com.ps.share.ShareProResultReceiver;

/**
 * "More": hands the title and the tagged link to the system's share chooser; counts as shared once
 * the chooser opens.
 */
public class MoreShareAction extends ShareAction {
    public MoreShareAction(ShareProActivity activity, String platform) {
        super(activity, platform);
    }

    @Override
    public void onShareClick(View view) {
        tagLink();
        // EXTRA_TEXT is the title, a space and the tagged url, e.g. title "Game" and url u give
        // "Game u"; with a null title it is the url alone.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content().title)
                .putExtra(Intent.EXTRA_TEXT, content().title == null ? content().url : content().title + " " + content().url);
        boolean opened = IntentUtils.startActivity(activity, Intent.createChooser(send, activity.getString(R.string.share_library_more)));
        report();
        // A failed start sends the failure message, a successful one an empty message.
        ShareProResultReceiver.send(activity, opened, false, true, platform, opened ? "" : activity.getString(R.string.share_library_share_failed));
    }
}

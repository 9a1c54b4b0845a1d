/*
 * TwitterShareAction calls share with the sheet activity, its current content and the platform
 * name; onActivityResult takes the standard Android activity-result arguments.
 */
package si;

import android.app.Activity;
import android.content.Intent;

import com.netease.ps.share.model.ShareProContent;

/**
 * The overseas platforms (Twitter, Facebook) of the share sheet. Only the overseas build has an
 * implementation (com.ps.share.oversea.OverseaSharer, which the sheet loads by name); without it
 * the sheet leaves those platforms out.
 */
public interface OverseaShareHandler {
    void share(Activity activity, ShareProContent content, String platform);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Decides, in a fixed order, whether a version check result leads to nothing, an immediate
 * download or the update screen. A result needing neither update nor channel cleaning stops first.
 * After that, downloadNow wins over the prompt limit, and only then is the limit applied.
 */
package utils;

import android.app.Activity;

import com.netease.uu.activity.VersionUpdateActivity;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.utils.UpdateUtils;
import com.netease.uu.utils.UserSettings;

/**
 * Offers an update of the app (or the move to the official build, channel cleaning).
 */
public class UpdateDialogs {

    /**
     * An optional update is offered by itself at most this often; the user can always ask.
     */
    public static final int MAX_PROMPTS = 3;

    /**
     * userAsked: the user asked for it (so an optional update is offered however often it was
     * before); downloadNow: skip the prompt and download at once. Returns whether anything was
     * shown.
     */
    public static boolean show(Activity activity, CheckVersionResult result, boolean userAsked, boolean downloadNow) {
        if (!result.needUpdate && !result.channelCleaning) {
            return false;
        }
        if (downloadNow) {
            UpdateUtils.startDownload(result);
            return true;
        }
        // A forced update or a request by the user ignores the limit. Otherwise, with MAX_PROMPTS
        // at 3, counts 0 to 2 show the screen and 3 or more give false; show never raises the
        // count itself.
        if (!userAsked && !result.forceUpdate && UserSettings.getPromptCount(result) >= MAX_PROMPTS) {
            return false;
        }
        VersionUpdateActivity.start(activity, result);
        return true;
    }
}

/*
 * A single stateless show listener that bumps the prompt counter in AppPrefs under the signed-in
 * user's id each time the dialog it is attached to appears.
 */
package dialogsupport;

import android.content.DialogInterface;

import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

/**
 * Counts each showing of the prompt to set a nickname and avatar for the signed-in user (the
 * prompt is shown at most twice).
 */
public enum DefaultDialogItem implements DialogInterface.OnShowListener {
    INSTANCE;

    @Override
    public void onShow(DialogInterface dialog) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With nobody signed in there is no id to count against, so that showing goes unrecorded.
        if (user != null) {
            AppPrefs.increasePromptCount(user.id);
        }
    }
}

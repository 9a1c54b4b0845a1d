/*
 * Shows a version-update prompt as a bottom dialog and acts on the user's answer. start packs the
 * CheckVersionResult and the dialog texts into intent extras. onCreate reads the result back and
 * counts how often an optional update was prompted. The positive button and the back key then
 * branch on forceUpdate: forced updates go to AppUpdateActivity or MyGamesActivity, and optional
 * ones start a download.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.uu.R;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.utils.UpdateUtils;
import com.netease.uu.utils.UserSettings;

public class VersionUpdateActivity
        extends BottomDialogActivity
{
    private CheckVersionResult result;

    public static void start(Activity activity, CheckVersionResult result) {
        String title = activity.getString(R.string.version_update_title, new Object[] { result.versionName });

        String positiveTitle = activity.getString(R.string.version_update_now);
        // A forced update gets no negative title and is not cancelable, so the dialog offers only
        // the update action.
        String negativeTitle = result.forceUpdate ? null : activity.getString(R.string.version_update_later);

        Intent intent = new Intent(activity, VersionUpdateActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("title", title);
        intent.putExtra("content", result.description);
        intent.putExtra("positive_title", positiveTitle);
        intent.putExtra("negative_title", negativeTitle);
        intent.putExtra("cancelable", !result.forceUpdate);

        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.result = (CheckVersionResult)getIntent().getParcelableExtra("result");

        // Only optional updates are counted, as a read followed by a write of one more; a stored
        // count of 2 becomes 3.
        if (this.result.needUpdate && 
                !this.result.forceUpdate) {
            int count = UserSettings.getPromptCount(this.result);
            UserSettings.setPromptCount(this.result, count + 1);
        }
    }


    @Override
    void onPositiveClicked() {
        // Forced updates hand over to AppUpdateActivity and optional ones download at once; the
        // base handler runs after either branch.
        if (this.result.forceUpdate) {
            AppUpdateActivity.start(getActivity(), this.result);
        } else {
            UpdateUtils.startDownload(this.result);
        }

        super.onPositiveClicked();
    }


    @Override
    public void onBackPressed() {
        if (!this.result.forceUpdate) {
            finish();
            return;
        }
        // For a forced update, back does not just close the dialog. It clears the stack down to
        // MyGamesActivity and passes "terminate" to it.
        Intent intent = new Intent(getActivity(), MyGamesActivity.class);
        intent.putExtra("terminate", true);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(67108864);

        startActivity(intent);
        finish();
    }


    @Override
    public void finish() {
        // Matches the 0,0 transition in start, so the dialog closes without animation on every
        // finish path, back-press included.
        super.finish();
        overridePendingTransition(0, 0);
    }
}

/*
 * Logs a show event carrying the activity's scene each time the dialog appears, and logs nothing
 * while scene is null. Equality is overridden so that a HashSet holds one listener per activity
 * and kind.
 */
package app.core.client.dialogsupport;

import android.content.DialogInterface;

import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.log.permission.Android11ExternalPermissionErrorDialogShow;

import analytics.Analytics;

/**
 * The Android/data grant's wrong-folder dialog shows (kind 1): logged.
 * Equal for the same page and kind, so a dialog shown again gets it once.
 */
public class ShowListener implements DialogInterface.OnShowListener {
    private final WebViewActivity activity;
    public final int kind;

    public ShowListener(WebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (activity.scene != null) {
            Analytics.instance.log(new Android11ExternalPermissionErrorDialogShow(activity.scene));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two listeners match only for the very same activity object, compared by identity and not
        // by equals(), and the same kind value.
        return o instanceof ShowListener && ((ShowListener) o).activity == activity && ((ShowListener) o).kind == kind;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals. Example: an identity hash of 10 with kind 1 gives 10 * 31 +
        // 1 = 311.
        return System.identityHashCode(activity) * 31 + kind;
    }
}

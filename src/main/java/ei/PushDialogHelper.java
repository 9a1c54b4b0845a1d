/*
 * Shows a two-button dialog only when notifications are off for the app, and tells the caller by
 * its result whether it did.
 */
package ei;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;

/**
 * After something whose answer comes by notification (a post published): while the app may not
 * post notifications, a dialog asks the user to turn them on and opens the app's notification
 * settings. scene names the occasion.
 */
public class PushDialogHelper {
    public static boolean showPushDialog(Activity activity, String scene, int messageRes) {
        // Allowed notifications give false and no dialog at all.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return false;
        }
        UUAlertDialog dialog = new UUAlertDialog(activity);
        dialog.setMessageRes(messageRes);
        dialog.setPositiveButton(R.string.push_dialog_go, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The settings action and the package extra together name the app's own page of
                // notification settings; the package comes from the activity.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                IntentUtils.startActivity(activity, intent);
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
        // True means the dialog is on screen; which button the user then taps is not reported back
        // to the caller.
        return true;
    }
}

/*
 * The cancel hook of a dialog shown from the web activity: on cancel it logs one
 * Android11ExternalPermissionErrorDialogCancel event that carries the activity's current scene.
 */
package yf;

import android.content.DialogInterface;

import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.log.permission.Android11ExternalPermissionErrorDialogCancel;

import analytics.Analytics;

/**
 * The Android/data grant's wrong-folder dialog closed without a choice (kind 2): logged as its
 * cancel.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    private final WebViewActivity activity;
    public final int kind;

    public CancelListener(WebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Without a scene, nothing is logged.
        if (activity.scene != null) {
            Analytics.instance.log(new Android11ExternalPermissionErrorDialogCancel(activity.scene));
        }
    }
}

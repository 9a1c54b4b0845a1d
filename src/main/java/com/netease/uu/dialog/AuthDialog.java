/*
 * Shows a one-time prompt for a device setting and opens that setting. isNeeded reads a flag kept
 * per style, and display sets that flag, picks the message for the style and shows a dialog that
 * cannot be cancelled. The two buttons hand the user's choice to the listener set by setOnResult.
 * The style indexes both MESSAGES and the switch in intent(), so it must stay within 0 to 7.
 */
package com.netease.uu.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.AutoLaunchUtils;
import com.netease.uu.utils.BackgroundUtils;
import com.netease.uu.utils.BgPermissionUtils;
import com.netease.uu.utils.CompatUtils;
import com.netease.uu.utils.LockScreenUtils;
import com.netease.uu.utils.ShortcutPermissionUtils;

/**
 * Asks once for a phone setting that keeps the boost working, and opens that setting. Styles: 0 the
 * app's permissions, 1 MIUI's permission editor, 2 the shortcut permission, 3 autostart, 4
 * background running, 5 keeping the app on the lock screen, 6 opening from the background, 7
 * network while in games. The result is true when the user went to the setting (the caller then
 * waits for the return), false when the user declined.
 */
public class AuthDialog extends UUAlertDialog {
    public interface ResultListener {
        void onResult(boolean goneToSettings);
    }

    /**
     * The flag key is this prefix plus the style number, e.g. "auth_dialog_shown_3" for style 3.
     */
    private static final String PREF_PREFIX = "auth_dialog_shown_";
    /**
     * Indexed by style, so the order must match the style numbers; a style outside 0 to 7 throws
     * in display().
     */
    private static final int[] MESSAGES = {
            R.string.auth_dialog_permission, R.string.auth_dialog_miui, R.string.auth_dialog_shortcut,
            R.string.auth_dialog_auto_launch, R.string.auth_dialog_background, R.string.auth_dialog_lock_screen,
            R.string.auth_dialog_bg_permission, R.string.auth_dialog_compat};

    private final Activity activity;
    private final int style;
    /**
     * May stay null; both buttons check it before reporting.
     */
    private ResultListener onResult;

    public AuthDialog(Activity activity, int style) {
        super(activity);
        this.activity = activity;
        this.style = style;
    }

    /** True while the prompt of this style was never shown. */
    public static boolean isNeeded(int style) {
        return !AppPrefs.getPreferences().getBoolean(PREF_PREFIX + style, false);
    }

    public AuthDialog setOnResult(ResultListener listener) {
        this.onResult = listener;
        return this;
    }

    public void display() {
        // Written before showing, so the prompt counts as shown even if the user never taps a
        // button; from then on isNeeded returns false for this style.
        AppPrefs.getPreferences().edit().putBoolean(PREF_PREFIX + style, true).apply();
        setMessage(MESSAGES[style]);
        // Back cannot close it, so the user has to pick one of the two buttons to leave it.
        setCancelable(false);
        setPositiveButton(R.string.go_to_settings, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The settings screen starts before the listener hears true, so the caller can
                // wait for the user to come back.
                IntentUtils.startActivity(activity, intent());
                if (onResult != null) onResult.onResult(true);
            }
        });
        setNegativeButton(R.string.later, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (onResult != null) onResult.onResult(false);
            }
        });
        show();
    }

    private Intent intent() {
        switch (style) {
            case 1:
            case 2:
                return ShortcutPermissionUtils.getIntent();
            case 3:
                return AutoLaunchUtils.getIntent();
            case 4:
                return BackgroundUtils.getIntent();
            case 5:
                return LockScreenUtils.getIntent();
            case 6:
                return BgPermissionUtils.getIntent();
            case 7:
                return CompatUtils.getIntent();
            default:
                // Style 0 and any number the switch does not name fall here: the system's details
                // screen for this app's package.
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
        }
    }
}

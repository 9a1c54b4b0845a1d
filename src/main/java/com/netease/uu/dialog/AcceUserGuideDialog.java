/*
 * Builds a non-cancelable guide dialog that sends the user to a vendor-specific settings screen or
 * help page, chosen by an int type. The static shouldShowGuide decides whether a guide applies,
 * using a stored ignore flag and per-vendor checks. An instance's constructor binds the layout,
 * sets the text and positive action for the type, and wires a tick-style ignore toggle; show then
 * displays it. The positive and negative buttons both store the toggle's current state through
 * markGuideShown before dismissing, so the saved flag reflects the user's choice at click time.
 */
package com.netease.uu.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.listener.ViewClickListener;

import com.netease.ps.framework.utils.DialogUtils;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.RomUtils;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.Constants;
import com.netease.uu.utils.LetvUtils;
import com.netease.uu.utils.MeizuUtils;
import com.netease.uu.utils.PrefUtils;

public class AcceUserGuideDialog {

    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.ignore)
    TextView mIgnore;
    @BindView(R.id.negative)
    View mNegative;
    @BindView(R.id.positive)
    View mPositive;

    /**
     * Selects both the branch taken in the constructor and the key written by markGuideShown. A
     * value outside 0 to 3 leaves mPositive without a click listener.
     */
    private int type;
    /**
     * Starts unchecked and lives only in this instance until a button calls markGuideShown.
     */
    private boolean ignored = false;
    private AlertDialog dialog;
    private Activity activity;

    /**
     * The layout is inflated with a null parent, and the builder's setView attaches it.
     * ButterKnife.bind must run before the switch, because every branch reads the bound fields.
     */
    public AcceUserGuideDialog(final Activity activity, int type) {
        this.activity = activity;
        this.type = type;

        View content = View.inflate(activity, R.layout.dialog_acc_user_guide, null);
        ButterKnife.bind(this, content);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(content);
        // Back presses and outside touches cannot close the dialog, so the buttons are the only
        // exits.
        builder.setCancelable(false);
        this.dialog = builder.create();

        // 0: vivo, 1: MIUI, 2: LeTV, 3: Meizu
        switch (type) {
            case 0:
                mPositive.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Each positive handler records the choice first. It dismisses only when
                        // DialogUtils.isContextValid(dialog) returns true, then opens its target
                        // whether or not it dismissed.
                        markGuideShown();

                        if (DialogUtils.isContextValid(dialog)) {
                            dialog.dismiss();
                        }

                        WebViewActivity.start(activity, activity.getString(R.string.vivo_killed_guide),
                                Constants.Urls.VIVO_KILLED_GUIDE);
                    }
                });

                break;
            case 2:
                mContent.setText(R.string.acc_user_guide_content_letv);
                mPositive.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        markGuideShown();

                        if (DialogUtils.isContextValid(dialog)) {
                            dialog.dismiss();
                        }

                        LetvUtils.openSettings(activity);
                    }
                });

                break;
            case 3:
                mContent.setText(R.string.acc_user_guide_content_meizu);
                mPositive.setOnClickListener(new ViewClickListener() {
                    @Override
                    protected void onViewClick(final View v) {
                        markGuideShown();

                        if (DialogUtils.isContextValid(dialog)) {
                            dialog.dismiss();
                        }

                        MeizuUtils.openSettings(activity);
                    }
                });

                break;
            case 1:
                // If the power-keeper hidden-apps screen resolves, the button opens it directly;
                // otherwise it falls back to a web help page. The MIUI wording is set only when
                // RomUtils.isMiui() also holds, so a resolvable screen on another ROM keeps the
                // layout's default text.
                if (IntentUtils.canResolve(activity, createHiddenAppsConfigIntent(activity))) {
                    if (RomUtils.isMiui()) {
                        mContent.setText(R.string.acc_user_guide_content_miui);
                    }
                    mPositive.setOnClickListener(new ViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            markGuideShown();

                            if (DialogUtils.isContextValid(dialog)) {
                                dialog.dismiss();
                            }

                            // A fresh intent is built at click time; it carries the same component
                            // and extras as the one checked above.
                            activity.startActivity(createHiddenAppsConfigIntent(activity));
                        }
                    });
                } else {
                    mPositive.setOnClickListener(new ViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            markGuideShown();

                            if (DialogUtils.isContextValid(dialog)) {
                                dialog.dismiss();
                            }

                            WebViewActivity.start(activity,
                                    activity.getString(R.string.miui_network_blocked_guide),
                                    Constants.Urls.MIUI_NETWORK_BLOCKED_GUIDE);
                        }
                    });
                }

                break;
        }

        mIgnore.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Sets the icon for the new state before flipping the flag. Example: with ignored
                // false, ic_check_on is drawn and ignored becomes true.
                if (ignored) {
                    mIgnore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off, 0, 0, 0);
                } else {
                    mIgnore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on, 0, 0, 0);
                }

                ignored = !ignored;
            }
        });

        // Closing without acting still records the choice. Ticking ignore and then pressing
        // negative stores true, which shouldShowGuide reads back through
        // PrefUtils.isAcceUserGuideIgnored.
        mNegative.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                markGuideShown();

                if (DialogUtils.isContextValid(dialog)) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Called from both buttons but not from the toggle, so toggling alone stores nothing.
     */
    private void markGuideShown() {
        PrefUtils.setAcceUserGuideIgnored(type, ignored);
    }

    /**
     * Targets HiddenAppsConfigActivity by explicit component, passing this app's package name and
     * a label string as extras. The same intent serves both the resolvability checks and the
     * launch.
     */
    private static Intent createHiddenAppsConfigIntent(Context context) {
        ComponentName componentName = new ComponentName("com.miui.powerkeeper",
                "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        return new Intent().setComponent(componentName)
                .putExtra("package_name", context.getPackageName())
                .putExtra("package_label", context.getString(R.string.please_config_uu_as_unlimited));
    }

    /**
     * isIgnoringBatteryOptimizations exists from API 23, which this annotation declares for the
     * method.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowGuide(Context context, int type) {
        if (PrefUtils.isAcceUserGuideIgnored(type)) {
            return false;
        }
        // Type 1 shows only on MIUI, with the hidden-apps screen resolvable, while the app is not
        // exempt from battery optimisation; a null PowerManager falls through to false. Example:
        // type 1 on MIUI with the app already exempt returns false. Type 0 shows whenever not
        // ignored, and types 2 and 3 need the LeTV ROM or Meizu support.
        if (type == 1
                && RomUtils.isMiui()
                && IntentUtils.canResolve(context, createHiddenAppsConfigIntent(context))) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null
                    && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                return true;
            }
        } else if (type == 0) {
            return true;
        } else if (type == 2 && RomUtils.isLetv()) {
            return true;
        } else if (type == 3 && MeizuUtils.isSupported(context)) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing when DialogUtils.isContextValid rejects the dialog.
     */
    public void show() {
        if (DialogUtils.isContextValid(this.dialog)) {
            this.dialog.show();
        }
    }
}

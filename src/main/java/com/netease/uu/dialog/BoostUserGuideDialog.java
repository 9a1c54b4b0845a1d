/*
 * Builds a guide dialog for one guide type and reports through a listener whether the user took
 * the guide. The positive view saves the user's don't-show-again choice for that type, dismisses
 * the dialog, reports true and then opens either the type's guide web page or, for type 2, the
 * device settings. The negative view saves the choice and reports false. The ignore text toggles
 * that choice and its check icon. isGuideNeeded lets callers ask, before building the dialog,
 * whether the type applies to this device and has not been ignored.
 */
package com.netease.uu.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.DeviceUtils;
import com.netease.ps.framework.utils.DialogUtils;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DeviceSettings;

public class BoostUserGuideDialog {

    @BindView(R.id.content)
    TextView mContent;

    @BindView(R.id.ignore)
    TextView mIgnore;

    @BindView(R.id.negative)
    View mNegative;

    @BindView(R.id.positive)
    View mPositive;

    /**
     * Built once in the constructor; every click handler dismisses this same dialog.
     */
    private AlertDialog dialog;
    /**
     * Starts false for each new dialog; the ignore text flips it, and both buttons save it.
     */
    private boolean dontShowAgain = false;
    /**
     * May stay null, in which case notifyListener reports nothing.
     */
    private GuideCallbacks.GuideListener listener;
    /**
     * The constructor's type, used as the key when the choice is saved.
     */
    private int guideType;

    public BoostUserGuideDialog(Context context, int type) {
        this.guideType = type;
        View dlgView = View.inflate(context, R.layout.dialog_acc_user_guide, null);
        // Must run before the switch below, which sets text and listeners on the bound fields.
        ButterKnife.bind(this, dlgView);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.m(dlgView);
        builder.d(false);
        dialog = builder.a();

        // Only types 0 to 7 give the positive view a listener; for any other type tapping it does
        // nothing. Type 1 and the group 3 to 7 and 0 behave alike.
        switch (type) {
            case 1:
                mPositive.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Saves before dismissing and notifying, so the stored choice is already
                        // in place when the listener runs.
                        saveGuideSettings();
                        if(DialogUtils.isShowing(dialog)) {
                            dialog.dismiss();
                        }
                        notifyListener(true);
                        // Opens the page that getGuideUrl gives for this type.
                        WebViewActivity.start(v.getContext(), "", getGuideUrl(type));
                    }
                });
                break;
            case 2:
                // Only type 2 replaces the layout's content text, and its positive action opens
                // device settings instead of a web page.
                mContent.setText(R.string.acc_user_guide_content_letv);
                mPositive.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        saveGuideSettings();
                        if(DialogUtils.isShowing(dialog)) {
                            dialog.dismiss();
                        }
                        notifyListener(true);
                        DeviceSettings.openSettings(v.getContext());
                    }
                });
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 0:
                mPositive.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        saveGuideSettings();
                        if(DialogUtils.isShowing(dialog)) {
                            dialog.dismiss();
                        }
                        notifyListener(true);
                        WebViewActivity.start(v.getContext(), "", getGuideUrl(type));
                    }
                });
                break;
            default:
                break;
        }

        mIgnore.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Example: on the first tap dontShowAgain is false, so the checked icon is shown
                // and the flag becomes true; a second tap shows the unchecked icon and sets it
                // back to false.
                if (dontShowAgain) {
                    mIgnore.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_check_off, 0, 0, 0);
                } else {
                    mIgnore.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_check_on, 0, 0, 0);
                }
                dontShowAgain = !dontShowAgain;
            }
        });

        mNegative.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                saveGuideSettings();
                if(DialogUtils.isShowing(dialog)) {
                    dialog.dismiss();
                }
                // Reports false, meaning the guide was declined, whatever the ignore choice.
                notifyListener(false);
            }
        });
    }

    private void saveGuideSettings() {
        // Both buttons call this, so the flag is written whichever one closes the dialog, even
        // when it is false.
        AppPrefs.setUserGuideIgnored(guideType, dontShowAgain);
    }

    private void notifyListener(boolean isGuided) {
        if(listener != null) {
            listener.onGuideResult(isGuided);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isGuideNeeded(int type) {
        // A saved ignore for the type overrides every check below.
        if(AppPrefs.isUserGuideIgnored(type)) {
            return false;
        }

        // Types 1 and 2 depend on the device; types 0 and 3 to 7 are needed whenever they are not
        // ignored; any other type returns false. Example: type 2 on a device where isLetv() is
        // false returns false.
        if(type == 1 && DeviceUtils.isRestrictedRom()) {
            return true;
        }

        if(type == 2 && DeviceUtils.isLetv()) {
            return true;
        }

        if(type == 3) {
            return true;
        }

        if (type == 4) {
            return true;
        }

        if (type == 5) {
            return true;
        }

        if (type == 6) {
            return true;
        }

        if (type == 7) {
            return true;
        }

        if (type == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns this so the call can be chained after the constructor. It must be called before the
     * user taps a button, because notifyListener reads the field at that moment.
     */
    public BoostUserGuideDialog setListener(GuideCallbacks.GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(){
        if(DialogUtils.isShowing(dialog)) {
            dialog.show();
        }
    }

    /**
     * Maps a guide type to the page that the positive view opens; type 2 gives an empty string and
     * types outside 0 to 7 give null.
     */
    private String getGuideUrl(int type) {
        switch (type) {
            case 1:
                return "https://guide.example/baike/public/5dee0ec504c2155d5de24006.html";
            case 2:
                return "";
            case 3:
                return "https://guide.example/baike/public/5dee0e0304c2155d79e24001.html";
            case 4:
                return "https://guide.example/baike/public/5f23fb1f04c215bc30228187.html";
            case 5:
                return "https://guide.example/baike/public/5dee0fdb04c2155d45e24009.html";
            case 6:
                return "https://guide.example/baike/public/5dee0af504c2155d2de24014.html";
            case 7:
                return "https://guide.example/baike/public/5dee0c9304c2155d25e24011.html";
            case 0:
                return "https://guide.example/baike/public/5f23e61704c215bc89228176.html";
        }

        return null;
    }
}

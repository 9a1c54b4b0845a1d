/*
 * Describes a server-sent alert mapped by Gson and turns it into one of several dialog types.
 * isValid should run before create: it rewrites a missing or unknown style to the system style and
 * checks the text and buttons, and create switches on that style. create maps the style to an
 * internal code, builds the matching dialog and wires each present button. A button first offers
 * its uri to LinkUtils.handleUri and, if that declines, opens it in WebViewActivity; showings and
 * clicks are logged through Analytics. Only the system style reports to a DialogListener, and the
 * other styles always log directly.
 */
package com.netease.uu.model;

import ae.StringBuilders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.a_2;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;
import com.netease.uu.activity.UUSchemeActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.dialog.BaseDialog;
import com.netease.uu.dialog.CenterImageDialog;
import com.netease.uu.dialog.GorgeousDialog;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.log.boost.AccLimitAlertButtonLog;
import com.netease.uu.model.log.boost.AccLimitAlertLog;
import com.netease.uu.model.log.vip.PayTryDialogClickOutsideLog;
import com.netease.uu.model.log.vip.PayTryDialogClickReceiveLog;
import com.netease.uu.model.log.vip.PayTryDialogClickXLog;
import com.netease.uu.model.log.vip.ShowPayTryDialogLog;

import com.netease.uu.utils.LinkUtils;
import com.netease.uu.utils.UserManager;

import analytics.Analytics;
import logging.AppLog;

import com.netease.uu.utils.ErrorReporter;

import ug.DialogDismissListener;

import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.StringUtils;

import com.netease.ps.framework.listener.ViewClickListener;

import zg.DialogShowListener;

public class Alert implements Validatable {

    /**
     * Callbacks used only by the system-style dialog. When a listener is supplied, it replaces the
     * default analytics logging for the dialog being shown and for button clicks.
     */
    public interface DialogListener {
        void onDialogShowed();
        void onButtonClicked(String button);
    }

    /**
     * The accepted values of the style field. isValid rewrites anything else, null included, to
     * STYLE_SYSTEM.
     */
    private static final String STYLE_SYSTEM = "system";
    private static final String STYLE_MASCOTTE_SORRY = "mascotte_sorry";
    private static final String STYLE_MASCOTTE_QUESTION = "mascotte_question";
    private static final String STYLE_MASCOTTE_DISCOUNT = "mascotte_discount";
    private static final String STYLE_VIP_TRIAL = "vip_trial";
    private static final String STYLE_VIP_TRIAL_GUIDE = "vip_trial_guide";

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("style")
    @Expose
    public String style;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("positive")
    @Expose
    public Button positive;

    @SerializedName("neutral")
    @Expose
    public Button neutral;

    @SerializedName("negative")
    @Expose
    public Button negative;

    /**
     * Appends key=value to the positive button's uri only when that uri is a web uri and both key
     * and value are non-empty. A uri that already has one query parameter gains the new one after
     * it. Any failure while parsing or rebuilding is reported through ErrorReporter, and the uri
     * is then left as it was.
     */
    public void addParameterToPositiveUriIfNeeded(String key, String value) {
        if (positive != null && LinkUtils.isWebUri(positive.uri) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                positive.uri = Uri.parse(positive.uri).buildUpon().appendQueryParameter(key, value).build()
                        .toString();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Builds the dialog but does not show it. packageName yields both the gid that goes into every
     * log event and the user id passed to LinkUtils.handleUri. style must be non-null here,
     * because a switch on a null String throws; isValid guarantees this.
     */
    public BaseDialog create(final Context context, String packageName, final DialogListener listener) {
        final String gid = Game.toGid(packageName);
        final int userId = Game.toVUserId(packageName);
        // Translates the style string into a code for the second switch. For example, vip_trial
        // becomes 3 and builds a GorgeousDialog. system becomes 6, and 6, like the starting value
        // -1, matches no case below, so it falls through to the UUAlertDialog built after the
        // switch.
        int styleCode = -1;
        switch (style) {
            case STYLE_SYSTEM:
                styleCode = 6;
                break;
            case STYLE_MASCOTTE_SORRY:
                styleCode = 2;
                break;
            case STYLE_MASCOTTE_QUESTION:
                styleCode = 0;
                break;
            case STYLE_MASCOTTE_DISCOUNT:
                styleCode = 1;
                break;
            case STYLE_VIP_TRIAL:
                styleCode = 3;
                break;
            case STYLE_VIP_TRIAL_GUIDE:
                styleCode = 4;
                break;
        }
        switch (styleCode) {
            case 1:
            case 0:
            case 2:
                // The three mascot styles share one layout and differ only in the picture picked
                // by the nested switch. Only the positive and negative buttons are wired here;
                // neutral is ignored.
                TopImageDialog topImageDialog = new TopImageDialog(context);
                switch (style) {
                    case STYLE_MASCOTTE_SORRY:
                        topImageDialog.setImage(R.drawable.img_alert_umei_hard);
                        break;
                    case STYLE_MASCOTTE_QUESTION:
                        topImageDialog.setImage(R.drawable.img_alert_umei_doubt);
                        break;
                    case STYLE_MASCOTTE_DISCOUNT:
                        topImageDialog.setImage(R.drawable.img_alert_umei_off);
                        break;
                }
                // setCancelable(false) keeps the back key from cancelling the dialog.
                topImageDialog.setCancelable(false);
                // The title view is made visible only when a title exists, while the message view
                // is always shown.
                if (title != null) {
                    topImageDialog.binding.titleText.setVisibility(View.VISIBLE);
                    topImageDialog.binding.titleText.setText(title);
                }
                topImageDialog.binding.messageText.setVisibility(View.VISIBLE);
                topImageDialog.binding.messageText.setText(message);
                a_2.u(StringBuilders.of("自定义弹窗："), message, AppLog.AppLogInstance.LogWriter, "DATA");

                if (positive != null) {
                    topImageDialog.setPositiveButtonText(positive.text, new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // A non-empty uri is first handed to LinkUtils.handleUri, and only
                            // when that returns false is it opened in WebViewActivity, after which
                            // a UUSchemeActivity host is finished. An empty uri skips navigation,
                            // but the click below is still logged.
                            if (StringUtils.isNotEmpty(positive.uri) && !LinkUtils.handleUri(context, positive.uri, userId)) {
                                WebViewActivity.start(context, "", positive.uri);
                                if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                            }
                            // Logged whichever way the uri was handled, tagged with this alert's
                            // gid, title, id and the button name.
                            Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "positive"));
                        }
                    });
                }

                if (negative != null) {
                    topImageDialog.setNegativeButton(negative.text, new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (StringUtils.isNotEmpty(negative.uri) && !LinkUtils.handleUri(context, negative.uri, userId)) {
                                WebViewActivity.start(context, "", negative.uri);
                                if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                            }
                            Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "negative"));
                        }
                    });
                }
                // The contains check keeps a listener equal to this one from being registered
                // twice. The listener is built from this alert, the gid and the value 2.
                DialogDismissListener topShowListener = new DialogDismissListener(this, gid, 2);
                if (!topImageDialog.onShowListeners.contains(topShowListener)) {
                    topImageDialog.onShowListeners.add(topShowListener);
                }
                return topImageDialog;
            case 3:
                // In the trial style, only the positive button is wired; neutral and negative are
                // not used even if present.
                GorgeousDialog gorgeousDialog = new GorgeousDialog(context);
                gorgeousDialog.setRibbonsVisible(true);
                gorgeousDialog.setCancelable(false);
                if (title != null) {
                    gorgeousDialog.setTitle(title);
                }
                gorgeousDialog.setMessage(message);
                // The login state is read once, when the dialog is built, and is captured by every
                // handler below. The logs therefore report the state at creation time, not at the
                // time of the click.
                boolean logined = UserManager.getInstance().getUserInfo() != null;

                if (positive != null) {
                    gorgeousDialog.setPositiveButton(positive.text, (dialog, which) -> {
                        if (StringUtils.isNotEmpty(positive.uri) && !LinkUtils.handleUri(context, positive.uri, userId)) {
                            WebViewActivity.start(context, "", positive.uri);
                            if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                        }
                        Analytics.AnalyticsInstance.EventLogger.log(new PayTryDialogClickReceiveLog(logined));
                    });
                }

                // Cancellation is logged as PayTryDialogClickOutsideLog, separately from the close
                // control below, which logs PayTryDialogClickXLog and also finishes a
                // UUSchemeActivity host.
                gorgeousDialog.setOnCancelListener(dialog -> {
                    Analytics.AnalyticsInstance.EventLogger.log(new PayTryDialogClickOutsideLog(logined));
                });

                gorgeousDialog.closeListener = new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        Analytics.AnalyticsInstance.EventLogger.log(new PayTryDialogClickXLog(logined));
                        if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                    }
                };

                // Each showing logs ShowPayTryDialogLog with the captured login state, guarded
                // against a duplicate registration like the other styles.
                DialogInterface.OnShowListener trialShowListener = dialog -> Analytics.AnalyticsInstance.EventLogger.log(
                        new ShowPayTryDialogLog(logined));
                if (!gorgeousDialog.onShowListeners.contains(trialShowListener)) {
                    gorgeousDialog.onShowListeners.add(trialShowListener);
                }
                return gorgeousDialog;
            case 4:
                // The guide style shows the title view unconditionally with the title field as
                // given, and uses a fixed image. It wires negative before positive; both navigate
                // exactly as the other styles do and log AccLimitAlertButtonLog.
                CenterImageDialog centerImageDialog = new CenterImageDialog(context, 2);
                ((TextView) centerImageDialog.binding.titleText).setVisibility(View.VISIBLE);
                ((TextView) centerImageDialog.binding.titleText).setText(title);
                centerImageDialog.setMessage(message);
                centerImageDialog.setImage(R.drawable.img_modal_try_out);
                if (negative != null) {
                    centerImageDialog.setNegativeButton(negative.text, new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (StringUtils.isNotEmpty(negative.uri) && !LinkUtils.handleUri(context, negative.uri, userId)) {
                                WebViewActivity.start(context, "", negative.uri);
                                if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                            }
                            Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "negative"));
                        }
                    });
                }

                if (positive != null) {
                    centerImageDialog.setPositiveButtonText(positive.text, new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (StringUtils.isNotEmpty(positive.uri) && !LinkUtils.handleUri(context, positive.uri, userId)) {
                                WebViewActivity.start(context, "", positive.uri);
                                if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                            }
                            Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "positive"));
                        }
                    });
                }
                // Registered with this alert, the gid and the value 1, and guarded against
                // duplicates in the same way.
                DialogShowListener guideShowListener = new DialogShowListener(this, gid, 1);
                if (!centerImageDialog.onShowListeners.contains(guideShowListener)) {
                    centerImageDialog.onShowListeners.add(guideShowListener);
                }
                return centerImageDialog;
        }

        // default and valid alert type is system
        UUAlertDialog dialog = new UUAlertDialog(context);
        // Reached for the system style and for any code without a case above. This is the only
        // branch that consults the listener argument.
        dialog.setCancelable(false);

        if (title != null) {
            // keepCentered is set only when there is a title, before the title text is applied.
            dialog.keepCentered = true;
            dialog.setTitleText(title);
        }
        dialog.setMessageText(message);
        // The message is centred horizontally at text size 14, whether or not a title is shown.
        dialog.binding.messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.binding.messageText.setTextSize(14);

        if (positive != null) {
            // Navigation runs the same way as in the other styles. A supplied listener then
            // receives the button name instead of the analytics event being logged.
            dialog.setPositiveButtonText(positive.text, new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (StringUtils.isNotEmpty(positive.uri) && !LinkUtils.handleUri(context, positive.uri, userId)) {
                        WebViewActivity.start(context, "", positive.uri);
                        if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                    }
                    if (listener != null) {
                        listener.onButtonClicked("positive");
                    } else {
                        Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "positive"));
                    }

                }
            });
        }

        // The neutral button is wired only in this system-style branch.
        if (neutral != null) {
            dialog.setNeutralButtonText(neutral.text, new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (StringUtils.isNotEmpty(neutral.uri) && !LinkUtils.handleUri(context, neutral.uri, userId)) {
                        WebViewActivity.start(context, "", neutral.uri);
                        if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                    }
                    if (listener != null) {
                        listener.onButtonClicked("neutral");
                    } else {
                        Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "neutral"));
                    }
                }
            });
        }

        if (negative != null) {
            dialog.setNegativeButtonText(negative.text, new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (StringUtils.isNotEmpty(negative.uri) && !LinkUtils.handleUri(context, negative.uri, userId)) {
                        WebViewActivity.start(context, "", negative.uri);
                        if (context instanceof UUSchemeActivity) ((UUSchemeActivity) context).finish();
                    }
                    if (listener != null) {
                        listener.onButtonClicked("negative");
                    } else {
                        Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertButtonLog(gid, title, id, "negative"));
                    }
                }
            });
        }
        // On show, a supplied listener gets onDialogShowed; without one, an AccLimitAlertLog is
        // recorded with the gid, title and id.
        DialogInterface.OnShowListener showListener = shownDialog -> {
            if (listener != null) {
                listener.onDialogShowed();
            } else {
                Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertLog(gid, title, id));
            }
        };
        if (!dialog.onShowListeners.contains(showListener)) {
            dialog.onShowListeners.add(showListener);
        }
        return dialog;
    }

    /**
     * Static entry points that record a showing of the given alert for a gid. Both delegate to
     * private methods that log the same AccLimitAlertLog built from the alert's title and id.
     */
    public static void logAccLimitAlertShown(final Alert alert, String gid, DialogInterface dialog) {
        alert.logShown(gid, dialog);
    }

    public static void logAccLimitAlertDisplayed(final Alert alert, String gid, DialogInterface dialog) {
        alert.logDisplayed(gid, dialog);
    }

    private void logShown(String gid, DialogInterface dialog) {
        Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertLog(gid, title, id));
    }

    private void logDisplayed(String gid, DialogInterface dialog) {
        Analytics.AnalyticsInstance.EventLogger.log(new AccLimitAlertLog(gid, title, id));
    }

    @Override
    public boolean isValid() {
        // Any style outside the six known values, null included, is rewritten to system instead of
        // rejected. This is what makes create's switch on style work.
        if (!STYLE_SYSTEM.equals(style) &&
                !STYLE_MASCOTTE_SORRY.equals(style) &&
                !STYLE_MASCOTTE_QUESTION.equals(style) &&
                !STYLE_MASCOTTE_DISCOUNT.equals(style) &&
                !STYLE_VIP_TRIAL.equals(style) &&
                !STYLE_VIP_TRIAL_GUIDE.equals(style)) {
            style = STYLE_SYSTEM;
        }

        // A title may be absent, but if it is present it must be non-empty.
        if (title != null && !StringUtils.isNotEmpty(title)) return false;
        // Each button that is present must pass StringUtils.isValid, and after that at least one
        // of the three buttons must exist.
        if (positive != null && !StringUtils.isValid(positive)) return false;
        if (neutral != null && !StringUtils.isValid(neutral)) return false;
        if (negative != null && !StringUtils.isValid(negative)) return false;

        if (positive == null && neutral == null && negative == null) return false;

        // The trial style also requires the positive button, the only one it wires, to pass
        // StringUtils.isValid.
        if (STYLE_VIP_TRIAL.equals(style) && !StringUtils.isValid(positive)) {
            return false;
        }

        // The guide style is rejected only when neither the positive nor the negative button
        // passes StringUtils.isValid.
        if (STYLE_VIP_TRIAL_GUIDE.equals(style) && (
                !StringUtils.isValid(positive) && !StringUtils.isValid(negative))) {
            return false;
        }

        // Both message and id must be non-empty; the id is carried in every button and show log
        // built by create.
        return StringUtils.allNotEmpty(message, id);
    }
}

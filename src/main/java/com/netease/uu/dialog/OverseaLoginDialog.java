/*
 * A login dialog with Facebook, Google, Twitter and Line buttons plus a close button. Each login
 * button calls startSocialLogin, which hides the buttons, shows the spinner except for Line,
 * publishes this dialog's loginCallback on the static SocialLoginActivity.callback and starts that
 * activity with the login type. The activity reports back through loginCallback: success dismisses
 * the dialog, while failure or cancel restores the buttons. Cancelling the dialog, including with
 * the close button, calls the optional cancelCallback passed to showWithCallback, and onStop
 * clears the static callback.
 */
package com.netease.uu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.activity.SocialLoginActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.widget.CircularProgressView;

import com.netease.uu.utils.AppContext;
import callback.LoginCancelCallback;
import databinding.BottomDialogBinding;
import services.GoogleServices;
import com.netease.ps.framework.utils.ActivityUtils;
import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.framework.listener.ViewClickListener;

public class OverseaLoginDialog extends Dialog {

    /**
     * binding and loginCallback are final and are set only on the constructor's success path.
     */
    public final BottomDialogBinding binding;
    public final SocialLoginActivity.LoginCallback loginCallback;
    /**
     * Set by showWithCallback and read by cancel; it stays null when the dialog is shown with
     * plain show.
     */
    public LoginCancelCallback cancelCallback = null;

    public OverseaLoginDialog(final Context context) {
        super(context, R.style.AlertDialog_AppTheme_Login);

        View view = getLayoutInflater().inflate(R.layout.dialog_oversea_login, null, false);
        // missingId names the view being looked up, so a failed lookup reports the first missing
        // id.
        int missingId = R.id.close;
        ImageView close = (ImageView) ViewBindings.findChildViewById(view, R.id.close);
        if (close != null) {
            missingId = R.id.facebook_login;
            FrameLayout facebookLogin = (FrameLayout) ViewBindings.findChildViewById(view, R.id.facebook_login);
            if (facebookLogin != null) {
                missingId = R.id.google_login;
                FrameLayout googleLogin = (FrameLayout) ViewBindings.findChildViewById(view, R.id.google_login);
                if (googleLogin != null) {
                    missingId = R.id.line_login;
                    ImageView lineLogin = (ImageView) ViewBindings.findChildViewById(view, R.id.line_login);
                    if (lineLogin != null) {
                        missingId = R.id.login_container;
                        LinearLayout loginContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.login_container);
                        if (loginContainer != null) {
                            missingId = R.id.login_loading;
                            CircularProgressView loginLoading = (CircularProgressView) ViewBindings.findChildViewById(view, R.id.login_loading);
                            if (loginLoading != null) {
                                missingId = R.id.twitter_login;
                                ImageView twitterLogin = (ImageView) ViewBindings.findChildViewById(view, R.id.twitter_login);
                                if (twitterLogin != null) {
                                    RelativeLayout root = (RelativeLayout) view;
                                    binding = new BottomDialogBinding(root, close, facebookLogin, googleLogin,
                                            lineLogin, loginContainer, loginLoading, twitterLogin);
                                    setContentView(root);

                                    close.setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            // cancel runs only while ActivityUtils.isValid accepts
                                            // the dialog, so a stale dialog neither cancels nor
                                            // fires cancelCallback.
                                            if (ActivityUtils.isValid(OverseaLoginDialog.this)) {
                                                cancel();
                                            }
                                        }
                                    });

                                    // Keep the close button below the status bar
                                    RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) close.getLayoutParams();
                                    // 24dp converted to pixels is the fallback top margin.
                                    int margin24dpInPixels = DensityUtils.dpToPx(context, 24.0F);
                                    // getIdentifier returns 0 when the platform has no
                                    // status_bar_height dimen, and the check below then falls back
                                    // to 24dp.
                                    int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                    // The status bar height, or 24dp, becomes the close button's
                                    // top margin so it is not covered.
                                    closeParams.topMargin = statusBarHeightId > 0 ? context.getResources().getDimensionPixelSize(statusBarHeightId) : margin24dpInPixels;

                                    facebookLogin.setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            // The lowercase name becomes the LoginType extra read
                                            // by SocialLoginActivity.
                                            startSocialLogin(OverseaLoginDialog.this, v.getContext(), "facebook");
                                        }
                                    });

                                    googleLogin.setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            AppContext.prepare();
                                            // When Google services are not reported available, an
                                            // alert is shown instead. startSocialLogin is not
                                            // called, so the buttons stay visible.
                                            if (GoogleServices.isAvailable()) {
                                                startSocialLogin(OverseaLoginDialog.this, v.getContext(), "google");
                                            } else {
                                                final UUAlertDialog dialog = new UUAlertDialog(v.getContext());
                                                dialog.setMessageRes(R.string.google_play_services_unsupported_text);
                                                dialog.setPositiveButton(R.string.i_know, null);
                                                dialog.show();
                                            }
                                        }
                                    });

                                    twitterLogin.setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            startSocialLogin(OverseaLoginDialog.this, v.getContext(), "twitter");
                                        }
                                    });

                                    lineLogin.setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            startSocialLogin(OverseaLoginDialog.this, v.getContext(), "line");
                                        }
                                    });

                                    // The callback captures this dialog's loginContainer and
                                    // loginLoading views. It reaches SocialLoginActivity only
                                    // through the static field set in startSocialLogin.
                                    loginCallback = new SocialLoginActivity.LoginCallback() {
                                        @Override
                                        public void onLogin(UserInfo userInfo) {
                                            // dismiss, unlike cancel, does not run the overridden
                                            // cancel, so cancelCallback is not called on a
                                            // successful login.
                                            dismiss();
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            // A failure uses the same restore path as a cancel,
                                            // showing the buttons again.
                                            onCancel();
                                        }

                                        @Override
                                        public void onCancel() {
                                            // The spinner becomes INVISIBLE, not GONE, so the
                                            // layout keeps its size when switching between buttons
                                            // and spinner.
                                            loginContainer.setVisibility(View.VISIBLE);
                                            loginLoading.setVisibility(View.INVISIBLE);
                                        }
                                    };
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name.
        String missingName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    public static void startSocialLogin(OverseaLoginDialog dialog, Context context, String name) {
        dialog.binding.loginContainer.setVisibility(View.INVISIBLE);
        // For every type but line, the spinner replaces the hidden buttons; for line, the area is
        // left blank.
        if (!name.equals("line")) {
            ((CircularProgressView) dialog.binding.loginLoading).setVisibility(View.VISIBLE);
        }
        // The static field holds one callback at a time, so the most recent startSocialLogin
        // decides which dialog receives the result.
        SocialLoginActivity.callback = dialog.loginCallback;
        Intent intent = new Intent(context, SocialLoginActivity.class);
        intent.putExtra("LoginType", name);
        // The context comes from the tapped view, so the activity is started from the dialog's own
        // context.
        context.startActivity(intent);
    }

    public void showWithCallback(LoginCancelCallback callback) {
        // The callback is stored before showing, so any cancel from the moment the dialog appears
        // is reported.
        this.cancelCallback = callback;
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        // The callback runs after super.cancel, so the dialog is already cancelled when it is
        // notified.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    @Override
    public void onStop() {
        // Clearing the static callback before super.onStop means a login result that arrives after
        // the dialog stops reaches no dialog.
        SocialLoginActivity.callback = null;
        super.onStop();
    }
}

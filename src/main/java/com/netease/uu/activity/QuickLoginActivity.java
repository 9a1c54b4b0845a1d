/*
 * Runs the one-tap login screen. onCreate wires the buttons and starts a number prefetch. The
 * prefetch either fills in the masked number and enables the login button, or hands straight over
 * to SMS login. login() asks OneTapLogin for a token, sends it in a QuickLoginRequest, and on
 * success stores the user and closes. Every failure goes through failed(), which counts the
 * attempt and restores the button. The static cancelCallback is shared by all paths: it is cleared
 * when login succeeds or control passes to SMS login, and fired only when the user closes the
 * screen.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.log.LoginSuccessLog;
import com.netease.uu.model.log.login.OneClickLoginFallbackSmsLog;
import com.netease.uu.model.log.login.OneClickLoginPageSelection;
import com.netease.uu.model.log.login.OneClickLoginPageShowLog;
import com.netease.uu.model.log.login.OneClickLoginResultLog;
import com.netease.uu.model.log.login.OneClickPrefetchResultLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.request.QuickLoginRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import analytics.Analytics;
import butterknife.ButterKnife;
import callback.LoginCancelCallback;
import carrier.login.OneTapLogin;
import utils.ProtocolTextUtils;

/**
 * One-tap login with the SIM's number (the carrier's sign-in): shows the masked number; with the
 * terms ticked, the login button asks the carrier for the number's token and logs in with it.
 * "Other phone number", or a number that the carrier can't give, goes on to the SMS code login.
 * Closing it cancels the login.
 */
public class QuickLoginActivity extends UUActivity {
    /** Static, so start() can hand it over before the screen exists. */
    public static LoginCancelCallback cancelCallback;

    View mCloseButton;
    TextView mMobileNumberTextView;
    Button mLoginButton;
    Button mOtherAccountButton;
    AppCompatCheckBox mAgreeCheckBox;
    View mLoadingProgressView;
    TextView mTermsOfServiceTextView;

    /**
     * Created in onCreate, where prefetchNumber runs on it first. getToken in login() is only
     * reachable after that prefetch succeeds and enables the login button.
     */
    private OneTapLogin oneTapLogin;
    /**
     * Carrier reported by the successful prefetch, reused to tag every login result log.
     */
    private int carrier;
    /**
     * Failed attempts on this screen so far. failed() logs the count and then increments it, so
     * the first failure logs 0 and a success after two failures logs 2.
     */
    private int retryTimes = 0;

    /**
     * Sets the static callback before starting the activity, so a second start() before this
     * screen closes replaces the first caller's callback.
     */
    public static void start(Context context, LoginCancelCallback callback, String scene) {
        cancelCallback = callback;
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * Read from the intent on each call rather than stored; it is null if the activity was started
     * without the extra.
     */
    private String scene() {
        return getIntent().getStringExtra("scene");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        mTermsOfServiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsOfServiceTextView.setText(ProtocolTextUtils.format(this, getString(R.string.login_agreement),
                Color.parseColor("#00aaff"), true), TextView.BufferType.SPANNABLE);
        // The terms box starts from the saved preference instead of always unticked.
        mAgreeCheckBox.setChecked(AppPrefs.isLoginAgreementChecked());
        mCloseButton.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                cancel();
            }
        });
        mOtherAccountButton.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                Analytics.Holder.INSTANCE.log(new OneClickLoginPageSelection(2));
                toSmsLogin();
            }
        });
        mLoginButton.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Without ticked terms no token is requested; the user only sees a hint toast.
                if (!mAgreeCheckBox.isChecked()) {
                    UUToast.display(R.string.login_agreement_checkbox_hint);
                    return;
                }
                Analytics.Holder.INSTANCE.log(new OneClickLoginPageSelection(1));
                login();
            }
        });

        // Disabled until the prefetch succeeds, so login() never runs without a masked number and
        // a carrier.
        mLoginButton.setEnabled(false);
        oneTapLogin = new OneTapLogin(this);
        // On prefetch failure the screen never shows a number; it finishes at once and passes the
        // callback on to SMS login.
        oneTapLogin.prefetchNumber(new OneTapLogin.PrefetchCallback() {
            @Override
            public void onSuccess(String maskedNumber, int carrier) {
                QuickLoginActivity.this.carrier = carrier;
                Analytics.Holder.INSTANCE.log(new OneClickPrefetchResultLog(carrier, true, null));
                Analytics.Holder.INSTANCE.log(new OneClickLoginPageShowLog(carrier, scene()));
                mMobileNumberTextView.setText(maskedNumber);
                mLoginButton.setEnabled(true);
            }

            @Override
            public void onFailure(int carrier, String message) {
                Analytics.Holder.INSTANCE.log(new OneClickPrefetchResultLog(carrier, false, message));
                Analytics.Holder.INSTANCE.log(new OneClickLoginFallbackSmsLog(carrier, message));
                toSmsLogin();
            }
        });
    }

    /**
     * Hands the caller's cancel callback to the SMS login, then clears the static field so this
     * closing screen no longer owns it and cannot fire it.
     */
    private void toSmsLogin() {
        UserManager.getInstance().loginBySms(this, cancelCallback, scene());
        cancelCallback = null;
        finish();
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting while the spinner takes the
     * button's place. Hiding the button also blocks a second tap while a request runs.
     */
    private void setLoading(boolean loading) {
        mLoginButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mLoadingProgressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Works in two stages: first the carrier token, then the server login. A failure in either
     * stage goes through failed() and leaves the screen open for another try.
     */
    private void login() {
        setLoading(true);
        oneTapLogin.getToken(new OneTapLogin.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                addRequest(new QuickLoginRequest(token, new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        Analytics.Holder.INSTANCE.log(new OneClickLoginResultLog(carrier, true, retryTimes));
                        Analytics.Holder.INSTANCE.log(new LoginSuccessLog("one_click"));
                        AppPrefs.onUserLoggedIn();
                        UserManager.getInstance().setUserInfo(response.userInfo);
                        // Cleared without calling onCancel, because the login finished; the caller
                        // hears nothing from this callback on success.
                        cancelCallback = null;
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        failed(getString(R.string.network_error_retry));
                    }

                    @Override
                    public boolean onFailure(FailureResponse<UserInfoResponse> failure) {
                        failed(failure.message);
                        return true;
                    }
                }));
            }

            @Override
            public void onFailure(String message) {
                // The carrier's failure message is dropped; the user sees one generic text
                // instead.
                failed(getString(R.string.quick_login_failed));
            }
        });
    }

    /**
     * Shared by token, network and server failures. It brings the login button back so the same
     * screen can retry with the same carrier.
     */
    private void failed(String message) {
        Analytics.Holder.INSTANCE.log(new OneClickLoginResultLog(carrier, false, retryTimes));
        retryTimes++;
        setLoading(false);
        UUToast.display(message);
    }

    /**
     * The only place onCancel fires. Nulling the field afterwards makes a second close or back
     * press do nothing but finish.
     */
    private void cancel() {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
            cancelCallback = null;
        }
        finish();
    }

    /**
     * Back goes through cancel() so the caller is told, instead of only the default finish.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }
}

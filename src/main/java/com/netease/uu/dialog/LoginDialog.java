/*
 * Shows a phone-number login dialog: the user enters a phone number, requests an SMS code, types
 * the code and submits both, or gets both fields filled from an UpCodeVerifyDialog result. Text
 * watchers on the two fields set the enabled state of the send and login buttons. The sending
 * flag, countDownTimer and the lock time stored in AppSettings together decide when the send
 * button stays blocked. Requests go through registerLifecycle, which tags them with this dialog so
 * onStop can cancel them along with the countdown. A global layout listener detects the soft
 * keyboard and shrinks the top spacing while it is open.
 */
package com.netease.uu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.ContextUtils;
import com.netease.ps.framework.utils.DisplayUtils;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.model.log.LoginSuccessLog;
import com.netease.uu.model.response.CodeResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.model.response.VerifyUpCodeSendResponse;
import com.netease.uu.utils.DeviceUtils;
import utils.ProtocolTextUtils;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.AppSettings;
import com.netease.uu.widget.CircularProgressView;
import com.netease.uu.widget.UUToast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import core.common.framework.ui.listener.ClickListener;
import base.app.core.listener.LoginCallback;
import client.common.app.callback.ApiCallback;
import analytics.Analytics;
import com.netease.uu.data.EventTracker;
import request.PhoneCodeIgnorePermissionRequest;
import request.PhoneVerifyRequest;

public class LoginDialog extends Dialog implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Static, so it counts successful code sends across every instance of this dialog in the
     * process; from two onward a new dialog starts with the shorter send label.
     */
    private static int sendCount = 0;

    /**
     * Receives the mobile number and code from UpCodeVerifyDialog; upCodeListener is the
     * implementation that fills both fields and logs in.
     */
    public interface UpCodeSendListener {
        void onUpCodeSent(VerifyUpCodeSendResponse response);
    }

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.close)
    View mClose;

    @BindView(R.id.phone_container)
    View mPhoneContainer;

    @BindView(R.id.phone_prefix)
    View mPhonePrefix;

    @BindView(R.id.phone_line)
    View mPhoneLine;

    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;

    @BindView(R.id.phone_clear)
    View mPhoneClear;

    @BindView(R.id.verify_line)
    View mVerifyLine;

    @BindView(R.id.verify_edit)
    EditText mVerifyEdit;

    @BindView(R.id.send_by_sms)
    Button mSendBySms;

    @BindView(R.id.login)
    Button mLogin;

    @BindView(R.id.login_hint)
    View mLoginHint;

    @BindView(R.id.login_agreement_checkbox)
    CheckBox mLoginAgreementCheckBox;

    @BindView(R.id.login_agreement)
    TextView mLoginAgreement;

    @BindView(R.id.warning)
    TextView mWarning;

    @BindView(R.id.upcode_verify)
    View mUpCodeVerify;

    @BindView(R.id.login_loading)
    CircularProgressView mLoginLoading;

    /**
     * Non-null only while a resend lock is counting down; the phone watcher and setSendingState
     * read it to keep the send button disabled during that time.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * True from issuing a code request until an error or failure callback, or until
     * refreshSendButton clears it after success (immediately if there is no lock, else when the
     * countdown finishes).
     */
    private boolean sending = false;
    /**
     * Sent with each code request and incremented after every success or failure response, so the
     * first request carries 1, the next 2, and so on; network errors leave it unchanged.
     */
    private int requestType = 1;
    /**
     * Set only by showWithCallback; when the dialog is opened with plain show() it stays null, and
     * cancel and login success notify nobody.
     */
    private LoginCallback loginCallback = null;

    public LoginDialog(Context context) {
        super(context, R.style.AlertDialog_AppTheme_Login);

        // The content view must be set before ButterKnife.bind, because binding looks up every
        // @BindView id inside it.
        setContentView(R.layout.dialog_login);

        ButterKnife.bind(this);

        // Each layout pass calls onGlobalLayout, which rechecks whether the keyboard is open.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mClose.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                // Cancels only when ContextUtils.isValid accepts this dialog; cancel in turn
                // reports onCancel to loginCallback.
                if (ContextUtils.isValid(LoginDialog.this)) {
                    cancel();
                }
            }
        });

        // Mirrors the field's focus onto the prefix and underline as their selected state.
        mPhoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            mPhonePrefix.setSelected(hasFocus);
            mPhoneLine.setSelected(hasFocus);
        });

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // The send button follows the phone text only when no request is in flight and no
                // countdown runs, so typing cannot re-enable it during a lock.
                if (!sending && countDownTimer == null) {
                    mSendBySms.setEnabled(s.length() != 0);
                }

                updateLoginButton();
            }
        });

        mPhoneClear.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                Analytics.getInstance().log("LOGIN", "清空手机号码");
                // Setting empty text fires the phone watcher, which hides the clear button and
                // disables send and login.
                mPhoneEdit.setText("");
            }
        });

        mVerifyEdit.setOnFocusChangeListener((v, hasFocus) -> mVerifyLine.setSelected(hasFocus));

        mVerifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        mSendBySms.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                sendVerifyCode();
            }
        });

        mUpCodeVerify.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                // A new verification dialog is created per click; its result arrives in
                // upCodeListener.
                UpCodeVerifyDialog dialog = new UpCodeVerifyDialog(view.getContext());
                dialog.setResultListener(upCodeListener);
                dialog.show();
            }
        });

        // LinkMovementMethod lets the clickable spans built into the agreement text respond to
        // taps.
        mLoginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginAgreement.setText(ProtocolTextUtils.buildProtocolText(getContext(),
                getContext().getString(R.string.login_agreement), Color.parseColor("#00aaff"), true),
                TextView.BufferType.SPANNABLE);

        mLogin.setOnClickListener(new ClickListener() {
            @Override
            protected void onViewClick(View view) {
                // Login proceeds only with the agreement box ticked; otherwise a toast asks the
                // user to tick it.
                if (mLoginAgreementCheckBox.isChecked()) {
                    login();
                } else {
                    UUToast.display(R.string.login_agreement_checkbox_hint);
                }
            }
        });
        mLoginAgreementCheckBox.setChecked(AppSettings.isLoginAgreementChecked());
        // Example: after two successful sends in this process, sendCount is 2 and later dialogs
        // start with the short label.
        if (sendCount >= 2) {
            mSendBySms.setText(R.string.send_verify_code_short);
        }
    }

    @Override
    public void cancel() {
        // super.cancel runs first, then the callback hears onCancel; dismiss after a successful
        // login does not pass through cancel, so no onCancel is reported then.
        super.cancel();
        if (loginCallback != null) {
            loginCallback.onCancel();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Without a window or content view there is nothing to measure, so the check is skipped.
        if (getWindow() == null) {
            return;
        }
        View view = getWindow().findViewById(android.R.id.content);
        if (view == null) {
            return;
        }

        // A large gap between the root height and the visible frame means the soft keyboard is shown.
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int heightDiff = view.getRootView().getHeight() - r.height();
        // Example: a 1920 px root with a 1100 px visible frame gives 820 px, above 100 dp (300 px
        // at density 3), so the layout collapses.
        if (heightDiff > DisplayUtils.dpToPx(view.getContext(), 100.0F)) {
            collapseLayout();
        } else {
            expandLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored lock time is re-read on every start, so a countdown resumes if an earlier
        // send is still locked.
        refreshSendButton();
    }

    @Override
    protected void onStop() {
        Analytics.getInstance().log("LOGIN", "关闭国内登陆对话框");
        // Cancels the countdown and every request tagged with this dialog, so pending responses
        // are not delivered to the closed dialog's views.
        releaseTimerAndListener();
        super.onStop();
    }

    /**
     * Keyboard hidden: restores the regular top margin on the existing params object and shows the
     * hint; the margin takes effect when the view is next laid out.
     */
    private void expandLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPhoneContainer.getLayoutParams();
        layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.login_phone_margin_top);
        mLoginHint.setVisibility(View.VISIBLE);
    }

    /**
     * Keyboard open: uses the smaller top margin and removes the hint from layout with GONE,
     * freeing vertical space.
     */
    private void collapseLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPhoneContainer.getLayoutParams();
        layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.login_phone_margin_top_min);
        mLoginHint.setVisibility(View.GONE);
    }

    private void releaseTimerAndListener() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // cancelAll(this) matches the tag set in registerLifecycle.
        RequestManager.getInstance(getContext()).cancelAll(this);
    }

    private void sendVerifyCode() {
        // Clears any earlier warning before a new attempt.
        mWarning.setVisibility(View.INVISIBLE);

        final String phone = mPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // Disables send at once so repeated taps cannot issue parallel requests.
        setSendingState(true);
        // requestType is read when the request is built, so the increments in the callbacks affect
        // only the next send.
        registerLifecycle(new PhoneCodeIgnorePermissionRequest(phone, 0,
                0, requestType, new ApiCallback<CodeResponse>() {
            @Override
            public void onError(VolleyError e) {
                e.printStackTrace();
                // Network errors get a retry message; any other VolleyError gets the generic one.
                if (NetworkUtils.isNetworkError(e)) {
                    mWarning.setText(R.string.network_error_retry);
                } else {
                    mWarning.setText(R.string.unknown_error);
                }

                mWarning.setVisibility(View.VISIBLE);
                setSendingState(false);
            }

            @Override
            public boolean onFailure(FailureResponse<CodeResponse> response) {
                mWarning.setText(response.message);
                mWarning.setVisibility(View.VISIBLE);
                setSendingState(false);
                requestType++;
                return true;
            }

            @Override
            public void onSuccess(CodeResponse response) {
                // Stores the unlock moment as now plus lockPeriod under the keys refreshSendButton
                // reads; for example, a lockPeriod of 60000 gives a 60-second countdown.
                AppSettings.setLockTime(0, "login", System.currentTimeMillis() +
                        response.lockPeriod);

                sendCount++;
                // refreshSendButton then finds the new lock and starts the countdown.
                refreshSendButton();
                mVerifyEdit.requestFocus();
                requestType++;
                // Reveals the alternate verification entry 3000 ms after a successful send;
                // nothing here hides it again.
                mUpCodeVerify.postDelayed(() -> {
                    if (mUpCodeVerify != null) {
                        mUpCodeVerify.setVisibility(View.VISIBLE);
                    }
                }, 3000);
            }
        }));
    }

    private void refreshSendButton() {
        // A value of -1 is treated as no lock, as is any time already passed.
        long freezeTime = AppSettings.getLockTime(0, "login");
        long current = System.currentTimeMillis();

        // Any running timer is dropped first so two countdowns never update the button together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Example: a lock ending 45 s from now gives a 45000 ms timer ticking each second, showing
        // 44, 43 and so on by integer division until onFinish restores the normal label.
        if (freezeTime != -1 && current < freezeTime) {
            Analytics.getInstance().log("LOGIN", "短信验证码倒计时开始");
            mSendBySms.setEnabled(false);
            countDownTimer = new CountDownTimer(freezeTime - current, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mSendBySms.setText(getContext()
                            .getString(R.string.resend_verify_code, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    Analytics.getInstance().log("LOGIN", "短信验证码倒计时结束");
                    mSendBySms.setText(getContext().getString(R.string.send_verify_code));
                    countDownTimer = null;
                    // countDownTimer is cleared before setSendingState so the send button can
                    // re-enable when a phone number is present.
                    setSendingState(false);
                }
            }.start();
        } else {
            // No active lock: normal label, sending cleared, and send enabled only for non-empty
            // phone text.
            mSendBySms.setText(R.string.send_verify_code);
            setSendingState(false);
            if (sendCount > 0) {
                mSendBySms.setText(R.string.send_verify_code);
            }
            mSendBySms.setEnabled(mPhoneEdit.getText().length() != 0);
        }
    }

    private void updateLoginButton() {
        // Requires both fields non-empty; their content is not validated here.
        mLogin.setEnabled(mPhoneEdit.getText().length() != 0 &&
                mVerifyEdit.getText().length() != 0);
    }

    private void login() {
        mWarning.setVisibility(View.INVISIBLE);

        final String phone = mPhoneEdit.getText().toString();
        final String code = mVerifyEdit.getText().toString();
        // Same emptiness check as updateLoginButton, needed because upCodeListener calls login
        // directly.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }

        // The spinner replaces the button until a response arrives, which blocks a second submit.
        mLogin.setVisibility(View.INVISIBLE);
        mLoginLoading.setVisibility(View.VISIBLE);

        registerLifecycle(new PhoneVerifyRequest(phone, code, DeviceUtils.getDeviceId2(), new ApiCallback<UserInfoResponse>() {
            @Override
            public void onError(VolleyError e) {
                e.printStackTrace();
                if (NetworkUtils.isNetworkError(e)) {
                    mWarning.setText(R.string.network_error_retry);
                } else {
                    mWarning.setText(R.string.unknown_error);
                }

                mWarning.setVisibility(View.VISIBLE);
                mLogin.setVisibility(View.VISIBLE);
                mLoginLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean onFailure(FailureResponse<UserInfoResponse> response) {
                mWarning.setText(response.message);
                mWarning.setVisibility(View.VISIBLE);
                mLogin.setVisibility(View.VISIBLE);
                mLoginLoading.setVisibility(View.INVISIBLE);
                return true;
            }

            @Override
            public void onSuccess(UserInfoResponse response) {
                // The user is stored and AppSettings updated before loginCallback.onLogin runs;
                // then the success event is tracked and the dialog dismissed.
                UserManager.getInstance().setUserInfo(response.userInfo);
                AppSettings.onUserLoggedIn();

                if (loginCallback != null) {
                    loginCallback.onLogin(response.userInfo);
                }

                EventTracker.getInstance().track(new LoginSuccessLog("mobile"));

                dismiss();
            }
        }));
    }

    /**
     * Rule for the send button: disabled while sending or counting down, otherwise enabled only
     * for non-empty phone text.
     */
    private void setSendingState(boolean sending) {
        this.sending = sending;
        if (sending) {
            mSendBySms.setEnabled(false);
        } else {
            if (countDownTimer != null) {
                mSendBySms.setEnabled(false);
            } else {
                mSendBySms.setEnabled(mPhoneEdit.getText().length() != 0);
            }
        }
    }

    /**
     * Tags the request with this dialog so releaseTimerAndListener can cancel it via
     * cancelAll(this), then queues it.
     */
    public void registerLifecycle(Request<?> listener) {
        listener.setTag(this);
        RequestManager.getInstance(getContext()).add(listener);
    }

    /**
     * The callback is stored before show so cancel and login success can read it.
     */
    public void showWithCallback(LoginCallback callback) {
        loginCallback = callback;
        Analytics.getInstance().log("LOGIN", "显示国内登陆对话框");
        show();
    }

    /**
     * Filling both fields fires their text watchers; login then runs straight away, so the login
     * button's agreement-checkbox test does not apply on this path.
     */
    private UpCodeSendListener upCodeListener = new UpCodeSendListener() {
        @Override
        public void onUpCodeSent(VerifyUpCodeSendResponse response) {
            mPhoneEdit.setText(response.mobile);
            mVerifyEdit.setText(response.code);
            login();
        }
    };
}

/*
 * Screen for changing the account phone number: the user asks for a verification code for the
 * typed number, by SMS or by voice call, then submits the number and the code together. Each send
 * type is locked until an end time saved in AppSettings under "new_phone". startCountDown reads
 * that time in onStart and onResume, and after each successful send, then runs a one-second
 * CountDownTimer that re-enables the buttons when it ends. The sending flag and the two timer
 * fields are shared state: afterTextChanged and setSending check them before enabling either send
 * button. A successful change stores the returned user info and launches MainActivity.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;

import com.netease.ps.framework.utils.DisplayUtils;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.boost.MainActivity;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.response.CodeResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.utils.AppSettings;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import com.android.volley.VolleyError;
import ext.common.client.feedback.FeedbackManager;
import base.core.app.network.ResponseCallback;
import ext.common.client.request.account.ChangePhoneRequest;
import request.PhoneCodeIgnorePermissionRequest;
import com.netease.ps.framework.view.OnViewClickListener;

import java.util.Locale;

/**
 * Listens to the new-phone field as a TextWatcher, and to root layout changes to spot the soft
 * keyboard.
 */
public class NewPhoneActivity extends BaseActivity implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The submit control, despite its id; updateSubmitState enables it only when both the phone
     * and code fields hold text.
     */
    @BindView(R.id.new_phone_number)
    View mNewPhoneButton;

    @BindView(R.id.new_phone_clear)
    View mNewPhoneClear;

    @BindView(R.id.loading)
    View mLoading;

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.tip)
    View mTip;

    @BindView(R.id.warning)
    TextView mWarning;

    @BindView(R.id.verify_edit)
    EditText mVerifyEdit;

    @BindView(R.id.verify_clear)
    View mVerifyClear;

    @BindView(R.id.send_by_sms)
    Button mSendBySms;

    @BindView(R.id.send_by_phone)
    Button mSendByPhone;

    @BindView(R.id.verify_code_feedback)
    View mVerifyFeedback;

    @BindView(R.id.new_phone_area)
    TextView mNewPhoneArea;

    @BindView(R.id.new_phone_edit)
    EditText mNewPhoneEdit;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;


    // type 0 sends the code by SMS, type 1 by a voice call
    private Button getSendButton(int type) {
        if (type == 0) {
            return mSendBySms;
        } else {
            return mSendByPhone;
        }
    }

    /**
     * Non-null only while an SMS lockout countdown runs. If either timer is non-null, setSending
     * and afterTextChanged keep both send buttons disabled.
     */
    private CountDownTimer smsTimer = null;

    private CountDownTimer dialTimer = null;

    /**
     * Any type other than 0 or 1 gives null, so startCountDown has nothing to cancel for it.
     */
    private CountDownTimer getCountDownTimer(int type) {
        switch (type) {
            case 0:
                return smsTimer;
            case 1:
                return dialTimer;
            default:
                return null;
        }
    }

    /**
     * Any type other than 0 or 1 is ignored.
     */
    private void setCountDownTimer(int type, CountDownTimer timer) {
        switch (type) {
            case 0:
                smsTimer = timer;
                break;
            case 1:
                dialTimer = timer;
                break;
            default:
                break;
        }
    }

    /**
     * Set true when a code request goes out and set back to false only by onError or onFailure.
     * onSuccess leaves it true, so afterTextChanged stops toggling the send buttons and only the
     * countdown paths re-enable them.
     */
    private boolean sending = false;

    /**
     * While a request is in flight, both buttons are off. Otherwise they turn on only when no
     * countdown is running and the phone field is non-empty.
     */
    private void setSending(boolean isSending) {
        sending = isSending;
        if (isSending) {
            mSendBySms.setEnabled(false);
            mSendByPhone.setEnabled(false);
        } else {
            if (smsTimer == null && dialTimer == null) {
                mSendBySms.setEnabled(mNewPhoneEdit.getText().length() != 0);
                mSendByPhone.setEnabled(mNewPhoneEdit.getText().length() != 0);
            } else {
                mSendBySms.setEnabled(false);
                mSendByPhone.setEnabled(false);
            }
        }
    }

    /**
     * SMS sends at once. A voice call first shows a hint dialog, and the same listener sends the
     * request only when its positive button is tapped. The request carries the phone, the type,
     * the constant 2 and the current attemptCount.
     */
    private void sendVerifyCode(final int type) {
        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                mWarning.setVisibility(View.INVISIBLE);
                String phone = mNewPhoneEdit.getText().toString();
                // An empty number returns before setSending, so the button state is left
                // untouched.
                if (TextUtils.isEmpty(phone)) return;
                setSending(true);
                addRequest(new PhoneCodeIgnorePermissionRequest(phone, type, 2, attemptCount, new ResponseCallback<CodeResponse>() {
                    @Override
                    public void onSuccess(CodeResponse response) {
                        // The lockout is stored as an absolute time so a reopened screen resumes
                        // it. Example: lockPeriod 60000 sets the end 60000 ms after now, and
                        // startCountDown then counts that down.
                        long lockEnd = System.currentTimeMillis() + response.lockPeriod;
                        AppSettings.setVerifyCodeLockEnd(type, "new_phone", lockEnd);
                        // Only successful SMS sends count; at two, the voice-call button is
                        // revealed when the countdown finishes.
                        if (type == 0) smsSentCount++;
                        startCountDown(type);
                        mVerifyEdit.requestFocus();
                        attemptCount++;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        if (NetworkUtils.isNetworkError(error)) {
                            mWarning.setText(R.string.network_error_retry);
                        } else {
                            mWarning.setText(R.string.unknown_error);
                        }
                        mWarning.setVisibility(View.VISIBLE);
                        setSending(false);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<CodeResponse> errorResponse) {
                        mWarning.setText(errorResponse.message);
                        mWarning.setVisibility(View.VISIBLE);
                        setSending(false);
                        // attemptCount advances on both success and server failure, but not on a
                        // network error.
                        attemptCount++;
                        return true;
                    }
                }));
            }
        };
        if (type == 0) clickListener.onClick(null);
        else {
            UUAlertDialog dialog = new UUAlertDialog(this);
            dialog.setMessage(R.string.dial_verify_code_hint);
            dialog.setPositiveButton(R.string.i_know_it, clickListener);
            dialog.show();
        }
    }

    /**
     * Cancels any running timer of this type first, so that calling it from both onStart and
     * onResume leaves one timer, not two. A stored -1 or a past end time restores the idle label.
     * Otherwise a timer counts down the remaining milliseconds.
     */
    final void startCountDown(final int type) {
        long timestamp = AppSettings.getVerifyCodeLockEnd(type, "new_phone");
        long now = System.currentTimeMillis();

        CountDownTimer timer = getCountDownTimer(type);
        if (timer != null) {
            timer.cancel();
            setCountDownTimer(type, null);
        }

        if (timestamp == -1 || now >= timestamp) {
            // Only this type's button is re-enabled here; the other button keeps whatever state it
            // had.
            getSendButton(type).setEnabled(mNewPhoneEdit.getText().length() != 0);
            if (type == 0) {
                // The short label is used while the voice button is visible next to it.
                if (mSendByPhone.getVisibility() == View.VISIBLE) mSendBySms.setText(R.string.send_verify_code_short);
                else mSendBySms.setText(R.string.send_verify_code);
            } else if (type == 1) {
                mSendByPhone.setText(R.string.dial_verify_code);
            }
        } else {
            // Either lockout disables both send buttons, not just its own.
            getSendButton(0).setEnabled(false);
            getSendButton(1).setEnabled(false);
            setCountDownTimer(type, new CountDownTimer(timestamp - now, 1000) {
                @Override
                public void onFinish() {
                    // Enables both buttons from the phone field alone, without checking the other
                    // type's timer.
                    boolean shouldEnable = mNewPhoneEdit.getText().length() != 0;
                    getSendButton(0).setEnabled(shouldEnable);
                    getSendButton(1).setEnabled(shouldEnable);
                    if (type == 0) {
                        if (smsSentCount >= 2) {
                            mSendByPhone.setVisibility(View.VISIBLE);
                            mSendBySms.setText(R.string.send_verify_code_short);
                        } else {
                            mSendBySms.setText(R.string.send_verify_code);
                        }
                    } else if (type == 1) {
                        mSendByPhone.setText(R.string.dial_verify_code);
                    }
                    // Clearing the field lets afterTextChanged and setSending treat this type as
                    // idle again.
                    setCountDownTimer(type, null);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The label shows whole seconds left by integer division: millisUntilFinished
                    // 30500 shows 30.
                    if (type == 0) {
                        if (mSendByPhone.getVisibility() == View.VISIBLE) {
                            // A compact "30s" label is used when both buttons share the row;
                            // otherwise the seconds go into the resend string.
                            mSendBySms.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
                        } else {
                            mSendBySms.setText(getString(R.string.resend_verify_code, millisUntilFinished / 1000));
                        }
                    } else if (type == 1) {
                        mSendByPhone.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
                    }
                }
            }.start());
        }
    }

    private void updateSubmitState() {
        boolean shouldEnable = mNewPhoneEdit.getText().length() != 0 && mVerifyEdit.getText().length() != 0;
        mNewPhoneButton.setEnabled(shouldEnable);
    }

    @Override
    public void afterTextChanged(Editable s) {
        mNewPhoneClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Typing toggles the send buttons only when no request is pending and no countdown runs,
        // so editing the number cannot unlock a locked button.
        if (!sending && smsTimer == null && dialTimer == null) {
            mSendBySms.setEnabled(s.length() != 0);
            mSendByPhone.setEnabled(s.length() != 0);
        }
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Static, so it survives new instances of this activity for the life of the process; nothing
     * here resets it.
     */
    static int smsSentCount = 0;
    /**
     * Starts at 1 and is sent with every code request.
     */
    int attemptCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone);
        ButterKnife.bind(this);
        // The layout listener drives the keyboard check in onGlobalLayout.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

        ViewCompat.setBackgroundTintList(mNewPhoneArea, ContextCompat.getColorStateList(getApplicationContext(), R.color.edittext_disable_tint));

        mNewPhoneEdit.addTextChangedListener(this);
        mNewPhoneClear.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                mNewPhoneEdit.setText("");
            }
        });
        mVerifyClear.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                mVerifyEdit.setText("");
            }
        });
        mVerifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                mVerifyClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                updateSubmitState();
            }
        });

        mSendBySms.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                sendVerifyCode(0);
            }
        });
        mSendByPhone.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                sendVerifyCode(1);
            }
        });

        mVerifyFeedback.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                FeedbackManager.getInstance().showFeedback(v.getContext(), 3, null, null);
            }
        });

        // When an activity is recreated after two successful SMS sends, the voice button and short
        // SMS label are shown again.
        if (smsSentCount >= 2) {
            mSendByPhone.setVisibility(View.VISIBLE);
            mSendBySms.setText(R.string.send_verify_code_short);
        }

        mNewPhoneButton.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Swaps the submit control for the loading view. onError and onFailure swap them
                // back; onSuccess does not and launches MainActivity instead.
                mLoading.setVisibility(View.VISIBLE);
                mNewPhoneButton.setVisibility(View.INVISIBLE);
                mWarning.setVisibility(View.INVISIBLE);
                // Resets the code field's tint to the accent colour before each attempt.
                ViewCompat.setBackgroundTintList(mVerifyEdit,
                        ContextCompat.getColorStateList(getActivity(), R.color.colorAccent));
                String verifyCode = mVerifyEdit.getText().toString();
                String phone = mNewPhoneEdit.getText().toString();

                addRequest(new ChangePhoneRequest(phone, verifyCode, new ResponseCallback<UserInfoResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        mWarning.setVisibility(View.VISIBLE);
                        if (NetworkUtils.isNetworkError(error)) {
                            mWarning.setText(R.string.network_error_retry);
                        } else {
                            mWarning.setText(R.string.unknown_error);
                        }
                        mLoading.setVisibility(View.INVISIBLE);
                        mNewPhoneButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<UserInfoResponse> errorResponse) {
                        mLoading.setVisibility(View.INVISIBLE);
                        mNewPhoneButton.setVisibility(View.VISIBLE);

                        // A "login required" status drops the stored user and opens login in place
                        // of showing the server message.
                        if ("login required".equals(errorResponse.status)) {
                            UserManager.getInstance().clearUserInfo();
                            UserManager.getInstance().showLogin(getActivity(), null);
                            UUToast.display(R.string.login_required);
                        } else {
                            mWarning.setText(errorResponse.message);
                            mWarning.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        UserManager.getInstance().setUserInfo(response.userInfo);
                        MainActivity.launch(getActivity());
                    }
                }));
            }
        });
    }

    /**
     * Treats the keyboard as open when the window's visible frame is more than 100 dp shorter than
     * the root view, then scrolls to the bottom to keep the fields in view. Example: root 1920 px,
     * visible 1100 px, gap 820 px; at 3 px per dp the limit is 300 px, so it scrolls.
     */
    @Override
    public void onGlobalLayout() {
        if (getWindow() == null) return;
        View view = getWindow().findViewById(android.R.id.content);
        if (view == null) return;

        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        if (view.getRootView().getHeight() - r.height() > DisplayUtils.dpToPx(getApplicationContext(), 100.0F)) {
            mScrollView.scrollTo(0, mScrollView.getHeight());
        }
    }

    /**
     * onStart also calls these; the second call cancels and replaces the timers started by the
     * first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCountDown(0);
        startCountDown(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountDown(0);
        startCountDown(1);
    }

    /**
     * Starts this screen with no extras.
     */
    public static void start2(Context ctx) {
        Intent i = new Intent(ctx, NewPhoneActivity.class);
        ctx.startActivity(i);
    }
}

/*
 * Verification step that must pass before the bound phone can change. onCreate shows the current
 * number with its country prefix and wires three routes. sendCode asks the server to text a code
 * and stores a cooldown end, the up-code screen hands a code back through a static callback, and
 * check submits whatever code is in the field. The cooldown end lives in AppPrefs under SCENE.
 * refreshCountDown, run from onStart and after each successful send, rebuilds the button's timer
 * from it even after the screen is recreated. A successful check opens the next step and closes
 * this one; failures restore the button through failed.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.CodeResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.request.CheckCodeRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import butterknife.ButterKnife;
import request.PhoneCodeIgnorePermissionRequest;

/**
 * Before the bound phone changes, the user proves they hold the current one: a code sent to it
 * by SMS (or the up-code when none arrives), checked by the server; then the new phone is entered
 * (NewPhoneActivity).
 */
public class EditPhoneActivity extends UUActivity {
    /**
     * This is the key for this screen's cooldown entry in AppPrefs: sendCode writes under it and
     * refreshCountDown reads under it, so the lock outlives the activity.
     */
    static final String SCENE = "edit_phone";

    View mRoot;
    View mCodeClear;
    View mPhoneClear;
    EditText mVerifyEdit;
    Button mSendBySms;
    View mChangePhoneButton;
    View mLoading;
    View mUpCodeVerify;
    EditText mMyPhoneNumber;
    TextView mPhonePrefix;
    ScrollView mScrollView;
    View mVerifyFeedback;

    /**
     * Set in onCreate and read by every later step; the activity finishes before wiring anything
     * when it is null.
     */
    private UserInfo user;
    /**
     * At most one timer is live: refreshCountDown cancels the old one before creating another, and
     * onFinish clears this field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts at 1 and goes up after each send that got a server answer, success or refusal, but
     * not after a network error; the current value is passed with every code request.
     */
    private int count = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditPhoneActivity.class));
    }

    private String countryCode() {
        // Falls back to "86" when the user has no stored country code; the shown prefix and every
        // request use this same value.
        return user.countryCode == null ? "86" : user.countryCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            finish();
            return;
        }
        mPhonePrefix.setText(String.format("+%s", countryCode()));
        mMyPhoneNumber.setText(user.mobile);
        mVerifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCodeClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // The verify button is enabled whenever the field holds any text; the code's
                // format is not checked before sending.
                mChangePhoneButton.setEnabled(s.length() != 0);
            }
        });
        mCodeClear.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Clearing fires the watcher, which also disables the verify button.
                mVerifyEdit.setText("");
            }
        });
        mSendBySms.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                sendCode();
            }
        });
        mChangePhoneButton.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                check();
            }
        });
        mUpCodeVerify.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The callback is a static field on UpCodeVerifyActivity, set just before that
                // screen is launched, and it captures this activity.
                UpCodeVerifyActivity.callback = response -> {
                    // Only a code reported for the signed-in user's own mobile is filled in and
                    // checked at once; a code for another number gets a toast and nothing is sent.
                    if (user.mobile.equals(response.mobile)) {
                        mVerifyEdit.setText(response.code);
                        check();
                    } else {
                        UUToast.display(R.string.up_code_wrong_phone);
                    }
                };
                Intent intent = new Intent(v.getContext(), UpCodeVerifyActivity.class);
                intent.putExtra("code_for", 1);
                intent.putExtra("is_light", true);
                startActivity(intent);
            }
        });
        mVerifyFeedback.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                Intent intent = new Intent().setClassName(v.getContext(), "com.netease.uu.activity.WebViewActivity")
                        .putExtra("title", getString(R.string.help_and_feedback))
                        .putExtra("url", UrlConfig.Web.HELP_CENTER);
                IntentUtils.startActivity(v.getContext(), intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on create, so the button reflects time that passed while
        // the screen was away and picks up a lock left by an earlier instance.
        refreshCountDown();
    }

    private void sendCode() {
        // Disabled before the request to stop double sends. onError and onFailure enable it again;
        // after a success, refreshCountDown keeps it disabled for the lock period.
        mSendBySms.setEnabled(false);
        addRequest(new PhoneCodeIgnorePermissionRequest(countryCode(), user.mobile, 0, 1, count,
                new ResponseListener<CodeResponse>() {
                    @Override
                    public void onSuccess(CodeResponse response) {
                        count++;
                        // lockPeriod is added to the current time in milliseconds. Example: a
                        // lockPeriod of 60000 stores now+60000, and the button then counts down
                        // from about 60 seconds.
                        AppPrefs.setCountDownEnd(0, SCENE, System.currentTimeMillis() + response.lockPeriod);
                        refreshCountDown();
                        // Focus moves to the code field so the texted code can be typed right
                        // away.
                        mVerifyEdit.requestFocus();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        mSendBySms.setEnabled(true);
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<CodeResponse> failure) {
                        count++;
                        mSendBySms.setEnabled(true);
                        UUToast.display(failure.message);
                        return true;
                    }
                }));
    }

    /** The send button counts down the stored lock of this screen's codes. */
    private void refreshCountDown() {
        // The older timer is stopped first so two timers never write to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Remaining lock time in milliseconds; zero or below means the lock has run out and the
        // button goes back to its plain send label.
        long left = AppPrefs.getCountDownEnd(0, SCENE) - System.currentTimeMillis();
        if (left <= 0) {
            mSendBySms.setText(R.string.send_verify_code);
            mSendBySms.setEnabled(true);
            return;
        }
        mSendBySms.setEnabled(false);
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 4500 ms left shows as 4.
                mSendBySms.setText(getString(R.string.resend_verify_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared so the next refreshCountDown does not cancel a timer that has already
                // ended.
                countDownTimer = null;
                mSendBySms.setText(R.string.send_verify_code);
                mSendBySms.setEnabled(true);
            }
        }.start();
    }

    private void check() {
        // The verify button is swapped for the loading view; failed swaps it back, while success
        // leaves it hidden because the screen closes.
        mChangePhoneButton.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        // The code is sent as typed, without trimming.
        addRequest(new CheckCodeRequest(countryCode(), user.mobile, mVerifyEdit.getText().toString(),
                new ResponseListener<SimpleResponse>() {
                    @Override
                    public void onSuccess(SimpleResponse response) {
                        // The next step starts before this screen finishes, so this verification
                        // screen is not left beneath it.
                        NewPhoneActivity.start2(EditPhoneActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        failed(getString(R.string.network_error_retry));
                    }

                    @Override
                    public boolean onFailure(FailureResponse<SimpleResponse> failure) {
                        failed(failure.message);
                        return true;
                    }
                }));
    }

    private void failed(String message) {
        mChangePhoneButton.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        UUToast.display(message);
    }

    @Override
    protected void onDestroy() {
        // The timer keeps ticking and touching the button after the activity is gone unless it is
        // cancelled here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

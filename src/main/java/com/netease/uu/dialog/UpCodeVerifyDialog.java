/*
 * Shows a dialog in which the user sends a one-time code by SMS from their own phone, and the
 * server then confirms it. On open, an up-code request fills in the code and target number. The
 * copy-send button then opens the SMS app with both prefilled and starts a silent polling timer. A
 * verify request runs on each tick, or when the user taps verify. The string field state drives
 * both the button behaviour and the view layout through updateState. Any successful verification
 * hands the response to the listener and dismisses the dialog.
 */
package com.netease.uu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.DialogUtils;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.BaikeUrls;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UpCodeResponse;
import com.netease.uu.model.response.VerifyUpCodeSendResponse;
import com.netease.uu.utils.AppSettings;
import com.netease.uu.widget.CircularProgressView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import lib.common.app.callback.RequestCallback;
import lib.common.app.request.account.UpCodeRequest;
import lib.common.app.request.account.VerifyUpCodeSendRequest;
import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.framework.listener.ViewClickListener;

public class UpCodeVerifyDialog extends Dialog {

    @BindView(R.id.close)
    ImageView mIvClose;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.warning)
    TextView mTvWarn;
    @BindView(R.id.contact)
    TextView mTvContact;
    @BindView(R.id.btn_copy_send)
    Button mBtnCopySend;
    @BindView(R.id.verify_loading)
    CircularProgressView mProgress;
    @BindView(R.id.tv_load)
    TextView mTvLoad;
    @BindView(R.id.rl_sms_info)
    View mSmsInfoView;
    @BindView(R.id.loading_progress)
    CircularProgressView mLoadProgress;
    @BindView(R.id.ll_loading)
    View mLoadingView;

    private String state = "GET_CODE"; // GET_CODE, GET_CODE_SUC, GET_CODE_FAILED, VERIFY_CODE, VERIFY_CODE_FAILED, SMS_NOT_RECEIVE
    /**
     * Null whenever no polling timer is running; onFinish and cancelCountDown both reset it, so a
     * finished timer is never cancelled twice.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Receives the response of a successful verification; it may stay null, which onSuccess
     * checks.
     */
    private LoginDialog.UpCodeSendListener resultListener;

    UpCodeVerifyDialog(Context context) {
        super(context, R.style.AlertDialog_AppTheme_Login);

        setContentView(R.layout.dialog_up_code_verify);
        // Must follow setContentView, because binding looks the annotated views up in the content
        // that was just set.
        ButterKnife.bind(this);

        mIvClose.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Cancels only while the helper reports the dialog as active.
                if (DialogUtils.isActive(UpCodeVerifyDialog.this)) {
                    cancel();
                }
            }
        });
        mTvContact.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {

                BaikeUrls urls = AppSettings.getBaikeUrls();
                // The help page opens only when the settings hold valid URLs; otherwise the tap
                // does nothing.
                if (ValidationUtils.isValid(urls)) {
                    WebViewActivity.launch(v.getContext(), null, urls.canNotGetSmsCode);
                }
            }
        });

        mBtnCopySend.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // In GET_CODE and GET_CODE_FAILED no case matches, which agrees with updateState
                // keeping the button disabled in those states.
                switch (state) {
                case "GET_CODE_SUC":
                case "SMS_NOT_RECEIVE":
                    // Any running timer is cancelled before a new one starts, so at most one
                    // polling timer exists. The loading toggle surrounds synchronous steps and
                    // ends with the button visible and enabled.
                    setLoading(true);
                    cancelCountDown();
                    openSmsApp();
                    startCountDown();
                    updateState("VERIFY_CODE", null);
                    setLoading(false);
                    break;
                case "VERIFY_CODE":
                case "VERIFY_CODE_FAILED":
                    sendVerifyCode(false);
                }
            }
        });

        // Puts the view into the loading layout before any request is made.
        updateState("GET_CODE", null);

        if (ValidationUtils.isValid(new String[]{null}) && ValidationUtils.isValid(new String[]{null})) {
            mTvMobile.setText(null);
            mTvCode.setText(null);
        } else {
            requestUpCode();
        }
    }

    @Override
    protected void onStop() {
        // Drops every request added with this dialog as its tag, and the timer, so no callback
        // updates views after the dialog stops.
        RequestManager.getInstance(getContext()).cancelAll(this);
        cancelCountDown();
        super.onStop();
    }

    private void startCountDown() {
        // polls the verification silently every 2s for 30s
        countDownTimer = new CountDownTimer(30 * 1000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendVerifyCode(true);
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Silent calls, from the timer, leave the button and warning untouched on error or failure.
     * Any success, silent or not, notifies the listener and closes the dialog.
     */
    private void sendVerifyCode(final boolean silent) {
        if (!silent) {
            setLoading(true);
        }

        RequestManager sender = RequestManager.getInstance(getContext());
        Request<VerifyUpCodeSendResponse> request = new VerifyUpCodeSendRequest(
                new RequestCallback<VerifyUpCodeSendResponse>() {
                    @Override
                    public void onSuccess(VerifyUpCodeSendResponse response) {
                        setLoading(false);
                        if (resultListener != null) {
                            resultListener.onUpCodeSent(response);
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        setLoading(false);
                        if (!silent) {
                            // setLoading(false) runs first, then this state enables the button
                            // again, so the user can retry verification.
                            updateState("VERIFY_CODE_FAILED", getContext().getResources().getString(R.string.network_sucks));
                        }
                    }

            @Override
            public void onFailure(FailureResponse<VerifyUpCodeSendResponse> failureResponse) {
                setLoading(false);
                if (! silent) {
                    // The "input error" status moves to SMS_NOT_RECEIVE, where the button offers
                    // to resend. The next tap then reopens the SMS app and restarts polling
                    // instead of only verifying.
                    if ("input error".equals(failureResponse.status)) {
                        updateState("SMS_NOT_RECEIVE", failureResponse.message);
                    } else {
                        updateState("VERIFY_CODE_FAILED", failureResponse.message);
                    }
                }
            }
        });
        request.setTag(this);
        sender.add(request);
    }

    /**
     * The state is stored and the warning updated before the layout switch. A state name with no
     * case changes only the warning.
     */
    private void updateState(String newState, String hint) {
        this.state = newState;
        showWarning(hint);
        switch (newState) {
        case "GET_CODE":
            // Also undoes what GET_CODE_FAILED set on the loading label: icon, padding and text
            // colour.
            mBtnCopySend.setEnabled(false);
            mBtnCopySend.setText(R.string.copy_send_message);
            mSmsInfoView.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadProgress.setVisibility(View.VISIBLE);
            mTvLoad.setCompoundDrawables(null, null, null, null);
            mTvLoad.setCompoundDrawablePadding(0);
            mTvLoad.setTextColor(Color.WHITE);
            mTvLoad.setText(R.string.loading);
            break;
        case "GET_CODE_FAILED":
            mSmsInfoView.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadProgress.setVisibility(View.GONE);
            // Stays disabled, so the only way forward is the reload link below.
            mBtnCopySend.setEnabled(false);
            mBtnCopySend.setText(R.string.copy_send_message);
            mTvLoad.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_warning), null, null, null);
            mTvLoad.setCompoundDrawablePadding(8);

            String text = getContext().getString(R.string.load_failed_reload);
            SpannableString ss = new SpannableString(text);
            // The text is split at its first space. For "abc def", indexOf gives 3, so the first
            // colour covers 0..3, and the second colour, the underline and the click cover 4..7.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF1B43")), 0, text.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF00AAFF")), text.indexOf(" ") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), text.indexOf(" ") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    requestUpCode();
                }
            };
            ss.setSpan(clickable, text.indexOf(" ") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpan would receive no taps, and reload would
            // do nothing.
            mTvLoad.setMovementMethod(LinkMovementMethod.getInstance());
            mTvLoad.setText(ss);
            break;
        case "GET_CODE_SUC":
            mBtnCopySend.setEnabled(true);
            mBtnCopySend.setText(R.string.copy_send_message);
            mSmsInfoView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.INVISIBLE);
            break;
        case "VERIFY_CODE":
        case "VERIFY_CODE_FAILED":
            mBtnCopySend.setEnabled(true);
            mBtnCopySend.setText(R.string.verify_sms);
            mSmsInfoView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.INVISIBLE);
            break;
        case "SMS_NOT_RECEIVE":
            mBtnCopySend.setEnabled(true);
            mBtnCopySend.setText(R.string.copy_resend_message);
            mSmsInfoView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.INVISIBLE);
            break;
        }
    }

    private void openSmsApp() {
        // Both values are read from the text views that requestUpCode filled, so this needs a
        // prior successful code request.
        Uri smsUri = Uri.parse("smsto:" + mTvMobile.getText());
        Intent i = new Intent(Intent.ACTION_SENDTO, smsUri);
        i.putExtra("sms_body", mTvCode.getText());

        IntentUtils.startActivity(getContext(), i);
    }

    private void setLoading(boolean loading) {
        if (loading) {
            mBtnCopySend.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mBtnCopySend.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
        }
        // The button is disabled while loading and enabled otherwise. Callers that need a
        // different enabled state call updateState after this.
        mBtnCopySend.setEnabled(!loading);
    }

    /**
     * Resets the view to the loading layout first, so a retry from the reload link starts from the
     * same layout as the first load.
     */
    private void requestUpCode() {
        updateState("GET_CODE", null);
        RequestManager sender = RequestManager.getInstance(getContext());
        Request<UpCodeResponse> request = new UpCodeRequest(
                new RequestCallback<UpCodeResponse>() {
                    @Override
                    public void onSuccess(UpCodeResponse response) {
                        mTvCode.setText(response.code);
                        mTvMobile.setText(response.to);

                        updateState("GET_CODE_SUC", null);

                        // Runs after the state change and enables the button, which matches
                        // GET_CODE_SUC.
                        setLoading(false);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        // Runs before updateState so that GET_CODE_FAILED has the last word and
                        // leaves the button disabled.
                        setLoading(false);
                        updateState("GET_CODE_FAILED", null);
                    }

            @Override
            public void onFailure(FailureResponse<UpCodeResponse> failureResponse) {
                setLoading(false);
                updateState("GET_CODE_FAILED", null);
            }
        });
        request.setTag(this);
        sender.add(request);
    }

    private void showWarning(String text) {
        // A null or invalid hint hides the warning but keeps its space (INVISIBLE), so the layout
        // does not shift.
        if (ValidationUtils.isValid(text)) {
            mTvWarn.setText(text);
            mTvWarn.setVisibility(View.VISIBLE);
        } else {
            mTvWarn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Package-private; passing null turns off success notification.
     */
    void setResultListener(LoginDialog.UpCodeSendListener listener) {
        this.resultListener = listener;
    }
}

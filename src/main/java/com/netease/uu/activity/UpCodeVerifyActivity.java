/*
 * onCreate wires the toolbar, the help link and the main button, then loads the code through
 * requestUpCode. requestUpCode hides the SMS details until the server answers. The main button has
 * two states, kept in sent: first it copies, sends and starts the poll, and after that it runs a
 * visible check. Poll ticks and visible checks both go through verify(). A success hands the
 * response to the callback and finishes. An "input error" on a visible check puts the button back
 * to its first state, and onDestroy cancels any running poll.
 */
package com.netease.uu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.BaikeUrls;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UpCodeResponse;
import com.netease.uu.model.response.VerifyUpCodeSendResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.widget.CircularProgressView;
import com.netease.uu.widget.UUToast;

import butterknife.ButterKnife;
import lib.common.app.callback.RequestCallback;
import lib.common.app.request.account.UpCodeRequest;
import lib.common.app.request.account.VerifyUpCodeSendRequest;

/**
 * Up-code verification, when no SMS code arrives: shows the code that the user texts from their
 * own phone and the number to text it to. "Copy and send" copies the code and opens the SMS app;
 * then the screen asks the server every 2 s for 30 s (and on each tap of "verify") whether the
 * text arrived. Once it has, the static callback gets the phone and a sign-in code, and the screen
 * closes. Extras: code_for (0: login), is_light.
 */
public class UpCodeVerifyActivity extends UUActivity {

    /** Told the phone and sign-in code once the up-code arrived; set before the screen starts. */
    public interface Callback {
        void onSend(VerifyUpCodeSendResponse response);
    }

    /**
     * Static and null-checked before use, so without it a success only closes the screen. It is
     * never cleared here.
     */
    public static Callback callback;

    Toolbar mToolbar;
    TextView mTvCode;
    TextView mTvMobile;
    TextView mTvContact;
    Button mBtnCopySend;
    CircularProgressView mProgress;
    TextView mTvLoad;
    View mSmsInfoView;
    CircularProgressView mLoadProgress;
    View mLoadingView;

    /**
     * False means the next tap copies and sends; true means it verifies. Only a visible "input
     * error" sets it back to false.
     */
    private boolean sent = false;
    /**
     * The running poll, or null before the first send and after 30 s ran out. It is kept so a new
     * poll or onDestroy can cancel it.
     */
    private CountDownTimer pollTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_code_verify);
        ButterKnife.bind(this);
        initToolbar(mToolbar);
        mToolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        mTvContact.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Nothing opens when no help urls are saved.
                BaikeUrls urls = AppPrefs.getBaikeUrls();
                if (urls != null) {
                    IntentUtils.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(urls.canNotGetSmsCode)));
                }
            }
        });
        mBtnCopySend.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (!sent) {
                    sent = true;
                    copyAndSend();
                    startPolling();
                    mBtnCopySend.setText(R.string.verify_sms);
                } else {
                    verify(false);
                }
            }
        });
        mTvLoad.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Retries only when the spinner is hidden, which is the failed-load state, so a
                // load already in progress is not started twice.
                if (mLoadProgress.getVisibility() != View.VISIBLE) {
                    requestUpCode();
                }
            }
        });
        requestUpCode();
    }

    /**
     * Disables the main button while loading, so copy and send cannot run before a code and number
     * are shown.
     */
    private void requestUpCode() {
        mSmsInfoView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadProgress.setVisibility(View.VISIBLE);
        mTvLoad.setText(R.string.loading);
        mBtnCopySend.setEnabled(false);
        addRequest(new UpCodeRequest(new RequestCallback<UpCodeResponse>() {
            @Override
            public void onSuccess(UpCodeResponse response) {
                mTvCode.setText(response.code);
                mTvMobile.setText(response.to);
                mSmsInfoView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                mBtnCopySend.setEnabled(true);
            }

            @Override
            public void onError(VolleyError error) {
                showLoadFailed();
            }

            @Override
            public void onFailure(FailureResponse<UpCodeResponse> failureResponse) {
                showLoadFailed();
            }
        }));
    }

    /**
     * Hiding the spinner marks the failed state that the load text's click checks for.
     */
    private void showLoadFailed() {
        mLoadProgress.setVisibility(View.GONE);
        mTvLoad.setText(R.string.load_failed_reload);
    }

    private void copyAndSend() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The code goes to the clipboard and also into sms_body, so it reaches the message either
        // by pasting or prefilled.
        clipboard.setPrimaryClip(ClipData.newPlainText("up_code", mTvCode.getText()));
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mTvMobile.getText()));
        intent.putExtra("sms_body", mTvCode.getText().toString());
        // Started only if some app handles smsto, so a device without one does not crash; the code
        // is still copied and polling still starts.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /** Asks every 2 s for 30 s, quietly, whether the text arrived. */
    private void startPolling() {
        // Cancels the old poll before starting another, so two timers never run at once.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // 30,000 ms in 2,000 ms steps gives about 15 quiet checks. Each tick starts its own
        // request without waiting for the previous one.
        pollTimer = new CountDownTimer(30 * 1000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verify(true);
            }

            @Override
            public void onFinish() {
                pollTimer = null;
            }
        }.start();
    }

    /** A quiet check shows nothing while it runs and nothing when the text has not arrived. */
    private void verify(final boolean quiet) {
        // Hiding the button during a visible check blocks another tap until showButton() restores
        // it.
        if (!quiet) {
            mBtnCopySend.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        }
        addRequest(new VerifyUpCodeSendRequest(new RequestCallback<VerifyUpCodeSendResponse>() {
            @Override
            public void onSuccess(VerifyUpCodeSendResponse response) {
                // Several poll requests may be in flight. The first success finishes the screen,
                // and later ones stop here, so the callback fires once.
                if (isFinishing()) {
                    return;
                }
                if (callback != null) {
                    callback.onSend(response);
                }
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // Both failure paths restore the button, even for quiet checks where it was never
                // hidden. A quiet failure is otherwise silent, and the poll goes on.
                showButton();
                if (!quiet) {
                    UUToast.display(R.string.network_sucks);
                }
            }

            @Override
            public void onFailure(FailureResponse<VerifyUpCodeSendResponse> failureResponse) {
                showButton();
                if (!quiet) {
                    // "input error": the text has not arrived yet, it may be sent again.
                    if ("input error".equals(failureResponse.status)) {
                        mBtnCopySend.setText(R.string.copy_resend_message);
                        sent = false;
                    }
                    UUToast.display(failureResponse.message);
                }
            }
        }));
    }

    private void showButton() {
        mBtnCopySend.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Stops the poll so that no tick sends a request after the screen is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }
}

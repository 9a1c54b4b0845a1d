/*
 * Phone-number and SMS-code login screen. onCreate inflates the layout, builds the binding and
 * wires every listener. Text watchers on the phone and code fields show or hide the clear icons
 * and enable the login button. The send button issues a code request, and the sendingCode flag and
 * countDownTimer decide when it may be pressed again. The login button, which needs the agreement
 * checkbox, goes through sendVerifyCode. onStart restores the resend countdown, onDestroy stops
 * it, and the static cancelCallback set by start runs when the user leaves through back or the
 * toolbar.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.log.login.CountryCodeClickLog;
import com.netease.uu.model.log.login.GuideGPInstallAlertCancelClickLog;
import com.netease.uu.model.log.login.GuideGPInstallAlertDetailClickLog;
import com.netease.uu.model.log.login.MissSmsCodeEntranceClickLog;
import com.netease.uu.model.log.login.MissSmsCodeEntranceShowLog;
import com.netease.uu.model.log.login.PhoneLoginPageShowLog;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.response.VerifyUpCodeSendResponse;
import com.netease.uu.widget.CircularProgressView;
import com.netease.uu.widget.UUToast;

import callback.LoginCancelCallback;

import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.framework.utils.StringUtils;

import databinding.ActivityLoginBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.netease.ps.framework.listener.ViewClickListener;

import analytics.Analytics;
import logging.AppLog;

import login.LoginCallback;
import login.SendCodeCallback;
import login.VerifyEditFocusListener;
import login.ViewFocusListener;

import request.PhoneCodeIgnorePermissionRequest;
import request.PhoneVerifyRequest;

import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import com.netease.ps.framework.utils.ContextUtils;
import util.DialogLogListener;
import common.MainHandler;
import utils.ProtocolTextUtils;

/**
 * Implements the global layout listener so that onGlobalLayout can see the soft keyboard open or
 * close and compact the layout.
 */
public class LoginActivity extends UUActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static, so it is shared by every instance; start stores it before the activity exists and
     * cancelLogin reads it, and it stays set after the activity finishes.
     */
    public static LoginCancelCallback cancelCallback;

    public ActivityLoginBinding binding;
    /**
     * Non-null only while a resend countdown runs; while it is set, the phone watcher and
     * setSending keep the send button disabled.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * True from the moment a code request is sent until setSending(false) clears it; it also
     * blocks the phone watcher from re-enabling the send button.
     */
    public boolean sendingCode = false;

    /**
     * Passed unchanged into every PhoneCodeIgnorePermissionRequest this screen builds.
     */
    public int loginType = 1;

    /**
     * Saves the callback in the static field, then launches the screen with the caller's tag as
     * the "scene" extra, which onCreate reports in the page-show log.
     */
    public static void start(Context context, LoginCancelCallback callback, String from) {
        cancelCallback = callback;
        AppLog.Holder.INSTANCE.log("LOGIN", "显示国内登陆对话框");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("scene", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays, so the
        // phone number and code cannot be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Inflated with no parent and looked up view by view; requireView throws and names the
        // missing resource, so a layout change fails at once rather than leaving a null in the
        // binding.
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        ImageView codeClear = (ImageView) requireView(view, R.id.code_clear);
        Button login = (Button) requireView(view, R.id.login);
        TextView loginAgreement = (TextView) requireView(view, R.id.login_agreement);
        AppCompatCheckBox loginAgreementCheckbox = (AppCompatCheckBox) requireView(view, R.id.login_agreement_checkbox);
        TextView loginHint = (TextView) requireView(view, R.id.login_hint);
        CircularProgressView loginLoading = (CircularProgressView) requireView(view, R.id.login_loading);
        TextView missVerifyCode = (TextView) requireView(view, R.id.miss_verify_code);
        ImageView phoneClear = (ImageView) requireView(view, R.id.phone_clear);
        RelativeLayout phoneContainer = (RelativeLayout) requireView(view, R.id.phone_container);
        AutoCompleteTextView phoneEdit = (AutoCompleteTextView) requireView(view, R.id.phone_edit);
        View phoneLine = requireView(view, R.id.phone_line);
        TextView phonePrefix = (TextView) requireView(view, R.id.phone_prefix);
        Button sendBySms = (Button) requireView(view, R.id.send_by_sms);
        Toolbar toolbar = (Toolbar) requireView(view, R.id.toolbar);
        EditText verifyEdit = (EditText) requireView(view, R.id.verify_edit);
        View verifyLine = requireView(view, R.id.verify_line);

        // Arguments must follow the binding constructor's parameter order; swapping two views of
        // the same type would compile but wire the wrong widgets.
        binding = new ActivityLoginBinding((LinearLayout) view, codeClear, login, loginAgreement,
                loginAgreementCheckbox, loginHint, loginLoading, missVerifyCode, phoneClear, phoneContainer,
                phoneEdit, phoneLine, phonePrefix, sendBySms, toolbar, verifyEdit, verifyLine);
        setContentView(binding.root);

        ContextUtils.init(this);

        initToolbar(binding.toolbar);

        // Runs onGlobalLayout on every layout pass, including the one caused by the keyboard
        // resizing the window.
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(this);

        binding.toolbar.setNavigationOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                cancelLogin();
            }
        });

        binding.phoneClear.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AppLog.Holder.INSTANCE.log("LOGIN", "清空手机号码");
                binding.phoneEdit.setText("");
            }
        });

        // Focus changes on the code field are handled by VerifyEditFocusListener, which receives
        // this activity.
        binding.verifyEdit.setOnFocusChangeListener(new VerifyEditFocusListener(this));

        binding.verifyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // when the first digit is typed.
                binding.codeClear.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                updateLoginButton(LoginActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        binding.codeClear.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AppLog.Holder.INSTANCE.log("LOGIN", "清空验证码");
                binding.verifyEdit.setText("");
            }
        });

        // Sends an SMS code for the current prefix and number; the result is handled by
        // SendCodeCallback.
        binding.sendBySms.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                String phoneNumber = binding.phoneEdit.getText().toString();
                // The prefix is shown with a leading plus, for example "+86", so substring(1)
                // gives the bare code "86".
                String countryCode = binding.phonePrefix.getText().toString().substring(1);

                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode)) {
                    return;
                }

                AppLog.Holder.INSTANCE.log("LOGIN", "用户尝试获取短信验证码进行登录，countryCode: +" + countryCode + ", phoneNumber: " + phoneNumber);

                // Disables the send button before the request is queued, so a second tap cannot
                // send a duplicate request.
                setSending(true);

                PhoneCodeIgnorePermissionRequest request = new PhoneCodeIgnorePermissionRequest(countryCode, phoneNumber, 0,
                        0, loginType, new SendCodeCallback(LoginActivity.this));

                addRequest(request);
            }
        });

        binding.missVerifyCode.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The missed-code entrance is refused, with a toast, until the agreement is
                // checked, the same rule the login button follows.
                if (!binding.loginAgreementCheckbox.isChecked()) {
                    UUToast.display(R.string.login_agreement_checkbox_hint);
                    return;
                }

                String countryCode = binding.phonePrefix.getText().toString().substring(1);
                Analytics.Holder.INSTANCE.log(new MissSmsCodeEntranceClickLog(countryCode));

                SetupResponse setupResponse = AppPrefs.getSetupResponse();

                // Code 86 always goes to the upstream-code screen; other codes do only if the
                // stored setup response lists them. Every other code gets the overseas tips
                // dialog.
                if ((setupResponse != null && setupResponse.smsCountryCode.upCodeSupportList.contains(countryCode)) || "86".equals(countryCode)) {
                    // If this check on the application context fails, a report is sent through
                    // AppLog and no screen opens.
                    if (StringUtils.isSupported(AppContext.get())) {
                        // The static callback must be set before the launch, because
                        // UpCodeVerifyActivity hands its result back through it and does not
                        // return an activity result.
                        UpCodeVerifyActivity.callback = upCodeVerifyCallback;
                        Intent intent = new Intent(LoginActivity.this, UpCodeVerifyActivity.class);
                        intent.putExtra("code_for", 0);
                        intent.putExtra("is_light", false);
                        LoginActivity.this.startActivity(intent);
                    } else {
                        AppLog.Holder.INSTANCE.report(v.getContext(), 3, null, null);
                    }
                } else {
                    UUAlertDialog dialog = new UUAlertDialog(v.getContext()).setMessage(R.string.oversea_login_tips);
                    dialog.setNegativeButton(R.string.cancel, new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            Analytics.Holder.INSTANCE.log(new GuideGPInstallAlertCancelClickLog(countryCode));
                        }
                    });
                    dialog.setPositiveButton(R.string.learn_more, new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            SetupResponse setupResponse = AppPrefs.getSetupResponse();
                            if (setupResponse != null) {
                                WebViewActivity.start(v.getContext(), "", setupResponse.baikeUrls.overseaLoginTips);
                            }
                            Analytics.Holder.INSTANCE.log(new GuideGPInstallAlertDetailClickLog(countryCode));
                        }
                    });
                    // Not cancelable, so the dialog closes only through a button and each
                    // dismissal is logged by one of the two click listeners.
                    dialog.setCancelable(false);
                    DialogLogListener listener = new DialogLogListener(countryCode, 2);
                    // Adds the log listener only if an equal one is not already in the dialog's
                    // list.
                    if (!dialog.listeners.contains(listener)) {
                        dialog.listeners.add(listener);
                    }
                    dialog.show();
                }
            }
        });

        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.phoneClear.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);

                // The send button follows the phone text only when nothing is being sent and no
                // countdown is running; otherwise those two states own it.
                if (!sendingCode && countDownTimer == null) {
                    binding.sendBySms.setEnabled(editable.length() != 0);
                }

                updateLoginButton(LoginActivity.this);
            }
        });

        String text = getString(R.string.login_agreement);

        // LinkMovementMethod is needed for the link spans that ProtocolTextUtils puts into the
        // agreement text to react to taps.
        binding.loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.loginAgreement.setText(ProtocolTextUtils.format(this, text, Color.parseColor("#00aaff"), true),
                TextView.BufferType.SPANNABLE);

        binding.login.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (binding.loginAgreementCheckbox.isChecked()) {
                    sendVerifyCode(LoginActivity.this);
                } else {
                    UUToast.display(R.string.login_agreement_checkbox_hint);
                }
            }
        });

        // Restores the checkbox from preferences; it starts unchecked when the key has never been
        // written.
        binding.loginAgreementCheckbox.setChecked(AppPrefs.getPreferences()
                .getBoolean("have_checked_agreement_when_login_0", false));

        SetupResponse setupResponse = AppPrefs.getSetupResponse();
        // Without a stored setup response the default code is "86".
        String recommendCode = setupResponse != null ? setupResponse.smsCountryCode.recommendCode : "86";
        binding.phonePrefix.setText(String.format("+%s", recommendCode));
        binding.phonePrefix.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CountryCodeSelectActivity.class);
                intent.putExtra("style", 1);
                // Request code 100 is the one onActivityResult checks before reading the chosen
                // "country_code".
                LoginActivity.this.startActivityForResult(intent, 100);
                Analytics.Holder.INSTANCE.log(new CountryCodeClickLog(0));
            }
        });

        // Keys are used as phone numbers and values as country codes. Suggestions are built only
        // when some stored number uses the default code.
        Map<String, String> codeNumberMap = AppPrefs.getPhoneCountryCodes();

        List<String> phoneBankAddress = new ArrayList<>();
        if (!codeNumberMap.isEmpty() && recommendCode != null && codeNumberMap.containsValue(recommendCode)) {
            for (String phoneNumber : codeNumberMap.keySet()) {
                // Inserting at index 0 reverses the key order. For keys A, B, C with codes "86",
                // "1", "86", the list becomes C, B, A and the field ends up holding C, the last
                // match.
                phoneBankAddress.add(0, phoneNumber);
                if (recommendCode.equals(codeNumberMap.get(phoneNumber))) {
                    binding.phoneEdit.setText(phoneNumber);
                }
            }
        }

        // The stored country defaults to the default code and the stored phone defaults to the
        // number just filled in, so nothing changes when neither has been saved.
        String latestCountryCode = AppPrefs.getPreferences()
                .getString("latest_login_country_code", recommendCode);

        String latestPhoneNumber = AppPrefs.getPreferences()
                .getString("latest_login_phone_number", binding.phoneEdit.getText().toString());

        // The last-used pair replaces the prefill only when its country differs from the default
        // code; when they match, the number chosen from the map stays.
        if (!TextUtils.isEmpty(latestCountryCode) && !TextUtils.isEmpty(latestPhoneNumber)
                && !latestCountryCode.equals(recommendCode)) {
            binding.phonePrefix.setText(String.format("+%s", latestCountryCode));
            binding.phoneEdit.setText(latestPhoneNumber);
        }

        // Selects the prefix when the phone field has focus or text, so it is drawn in its active
        // style when a number is already filled in.
        binding.phonePrefix.setSelected(binding.phonePrefix.hasFocus() || binding.phoneEdit.getText().length() > 0);

        // Suggestions use the list built above, which is empty when no stored number matched the
        // default code.
        binding.phoneEdit.setAdapter(new ArrayAdapter<String>(this, R.layout.item_login_phone_complete, phoneBankAddress));
        binding.phoneEdit.setOnFocusChangeListener(new ViewFocusListener(this, 1));

        // Falls back to "others" only when there is no intent; a missing extra logs null.
        Analytics.Holder.INSTANCE.log(new PhoneLoginPageShowLog(getIntent() != null ? getIntent()
                .getStringExtra("scene") : "others"));
    }

    /**
     * Finds a child view of the inflated layout, failing with the resource name when it is missing.
     */
    private static View requireView(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    /**
     * Enabled only when both fields hold text; both text watchers call this, so it always reflects
     * the latest edit.
     */
    public static void updateLoginButton(LoginActivity activity) {
        activity.binding.login.setEnabled(activity.binding.phoneEdit.getText().length() != 0
                && activity.binding.verifyEdit.getText().length() != 0);
    }

    /**
     * Sending disables the button; once sending stops, a running countdown keeps it disabled, and
     * only after that does the phone text decide.
     */
    public final void setSending(boolean sending) {
        sendingCode = sending;
        if (sending) {
            binding.sendBySms.setEnabled(false);
        } else if (countDownTimer != null) {
            binding.sendBySms.setEnabled(false);
        } else {
            binding.sendBySms.setEnabled(binding.phoneEdit.getText().length() != 0);
        }
    }

    @Override
    public void onBackPressed() {
        // cancelLogin already calls finish; super.onBackPressed then runs the default back
        // handling on the finishing activity.
        cancelLogin();
        super.onBackPressed();
    }

    private void cancelLogin() {
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
        finish();
    }

    /**
     * Fills both fields from the upstream-code result and logs in at once, without checking the
     * agreement box; missVerifyCode checked it before opening that screen.
     */
    public final UpCodeVerifyActivity.Callback upCodeVerifyCallback = new UpCodeVerifyActivity.Callback() {
        @Override
        public void onSend(VerifyUpCodeSendResponse response) {
            binding.phoneEdit.setText(response.mobile);
            binding.verifyEdit.setText(response.code);

            sendVerifyCode(LoginActivity.this);
        }
    };

    public final Runnable missSmsCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other pending posts of this same runnable, so the entrance is shown and
            // logged once per run.
            MainHandler.removeCallbacks(this);
            String countryCode = binding.phonePrefix.getText().toString().substring(1);
            binding.missVerifyCode.setVisibility(View.VISIBLE);
            Analytics.Holder.INSTANCE.log(new MissSmsCodeEntranceShowLog(countryCode));
        }
    };

    /**
     * Static and given the activity, so click handlers and the upstream-code callback all use the
     * same path. It does nothing if any of the three values is empty.
     */
    public static void sendVerifyCode(LoginActivity context) {
        String phoneNumber = context.binding.phoneEdit.getText().toString();
        String verifyCode = context.binding.verifyEdit.getText().toString();
        String countryCode = context.binding.phonePrefix.getText().toString().substring(1);

        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
            return;
        }

        // Swaps the login button for the spinner, so a second tap cannot send a duplicate request
        // while one is running.
        context.binding.login.setVisibility(View.INVISIBLE);
        context.binding.loginLoading.setVisibility(View.VISIBLE);

        // The device string is brand, model, "Android", OS release and build display id, separated
        // by spaces.
        PhoneVerifyRequest request = new PhoneVerifyRequest(countryCode, phoneNumber, verifyCode,
                String.format(Locale.getDefault(), "%s %s Android %s %s", Build.BRAND,
                        Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY),
                new LoginCallback(context, phoneNumber, countryCode));
        context.addRequest(request);
    }

    /**
     * Restores the resend countdown from the stored expiry time.
     */
    public final void refreshCountDown() {
        // -1 means no expiry is stored for the "login" countdown.
        long expireAt = AppPrefs.getCountDownEnd(0, "login");
        long currentTimeMillis = System.currentTimeMillis();

        // Any running timer is cancelled first, so calling this again, for example on each
        // onStart, never leaves two timers updating the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // An expired or missing deadline restores the send label and lets setSending enable the
        // button from the phone text.
        if (expireAt == -1 || currentTimeMillis >= expireAt) {
            binding.sendBySms.setText(R.string.send_verify_code);
            setSending(false);
            binding.sendBySms.setEnabled(binding.phoneEdit.getText().length() != 0);
            return;
        }

        AppLog.Holder.INSTANCE.log("LOGIN", "短信验证码倒计时开始");

        binding.sendBySms.setEnabled(false);

        // The timer runs for the time still remaining. With 30,500 ms left, the first tick shows
        // 30500 / 1000 = 30 seconds, and it ticks down about once a second.
        countDownTimer = new CountDownTimer(expireAt - currentTimeMillis, 1000) {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onTick(long millisUntilFinished) {
                binding.sendBySms.setText(getString(R.string.resend_verify_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AppLog.Holder.INSTANCE.log("LOGIN", "短信验证码倒计时结束");
                binding.sendBySms.setText(getString(R.string.send_verify_code));
                // Cleared before setSending(false); otherwise setSending would see a timer and
                // keep the button disabled.
                countDownTimer = null;
                setSending(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the country picker result started with code 100 is handled. A null intent leaves
        // the prefix unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            String countryCode = data.getStringExtra("country_code");

            binding.phonePrefix.setText(String.format("+%s", countryCode));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restoring here means a countdown started before the user left the screen continues with
        // the correct remaining time on return.
        refreshCountDown();
    }

    @Override
    public void onDestroy() {
        AppLog.Holder.INSTANCE.log("LOGIN", "关闭国内登陆对话框");
        // The pending runnable and the timer both change views, so they are stopped before the
        // activity is torn down.
        MainHandler.removeCallbacks(missSmsCodeRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // The window or content view can be missing, for example while the activity is closing;
        // the layout is then left unchanged.
        if (getWindow() == null) return;

        View content = getWindow().findViewById(android.R.id.content);
        if (content == null) return;

        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);

        int viewHeight = content.getRootView().getHeight();
        // The keyboard height is the root height minus the visible frame height. For example, 2400
        // − 1500 = 900 px.
        int keypadHeight = viewHeight - r.height();

        int mixKeypadMinHeight = DensityUtils.dpToPx(content.getContext(), 100f);
        // A difference above 100 dp counts as a keyboard; smaller gaps, such as system bars, do
        // not. At density 3 the limit is 300 px, so 900 px counts as open.
        boolean isKeypadShown = keypadHeight > mixKeypadMinHeight;

        // While the keyboard is open, the phone block moves up to the smaller top margin and the
        // hint is hidden so the fields stay visible. The full margin and hint come back when it
        // closes.
        if (isKeypadShown) {
            ((LinearLayout.LayoutParams) binding.phoneContainer.getLayoutParams()).topMargin =
                    getResources().getDimensionPixelSize(R.dimen.login_phone_margin_top_min);
            binding.loginHint.setVisibility(View.GONE);
        } else {
            ((LinearLayout.LayoutParams) binding.phoneContainer.getLayoutParams()).topMargin =
                    getResources().getDimensionPixelSize(R.dimen.login_phone_margin_top);
            binding.loginHint.setVisibility(View.VISIBLE);
        }
    }
}

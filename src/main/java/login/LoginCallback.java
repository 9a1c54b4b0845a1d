/*
 * Handles the reply to the phone login request, bound to the LoginActivity and to the number and
 * country code the request was sent with. On success it stores the login in AppPrefs, logs a
 * mobile-login event, hands the user info to UserManager and finishes the activity. A failure or a
 * network error shows a toast and restores the login button.
 */
package login;

import android.view.View;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.uu.R;
import com.netease.uu.activity.LoginActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.log.LoginSuccessLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import analytics.Analytics;

/**
 * The reply to the login screen's phone + code: the user is saved, the number is kept for the next
 * login with its country code, and the screen closes. A refusal or a network error shows why and
 * brings the login button back.
 */
public class LoginCallback extends ResponseListener<UserInfoResponse> {
    private final LoginActivity activity;
    private final String phoneNumber;
    private final String countryCode;

    public LoginCallback(LoginActivity activity, String phoneNumber, String countryCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        // The stored number and country code are the ones given at construction, not whatever the
        // fields show now.
        AppPrefs.savePhoneLogin(countryCode, phoneNumber);
        AppPrefs.onUserLoggedIn();
        Analytics.Holder.INSTANCE.log(new LoginSuccessLog(LoginSuccessLog.Method.MOBILE));
        UserManager.getInstance().setUserInfo(response.userInfo);
        // cancelCallback is static, so it would keep its reference after the activity closes
        // unless it is cleared here.
        LoginActivity.cancelCallback = null;
        activity.finish();
    }

    @Override
    public boolean onFailure(FailureResponse<UserInfoResponse> failure) {
        UUToast.display(failure.message);
        showLoginButton();
        return true;
    }

    @Override
    public void onError(VolleyError error) {
        // Network-type errors get the retry text; any other Volley error gets the generic one.
        UUToast.display(NetworkUtils.isNetworkError(error) ? R.string.network_error_retry : R.string.unknown_error);
        showLoginButton();
    }

    private void showLoginButton() {
        activity.binding.login.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the spinner's space in the layout.
        activity.binding.loginLoading.setVisibility(View.INVISIBLE);
    }
}

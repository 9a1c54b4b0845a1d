package login;

import android.view.View;

import com.android.volley.VolleyError;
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
 * The login screen's login with phone and code: on success the user is saved (which tells the
 * screen that asked for the login), the number is remembered for the next login and the screen
 * closes; otherwise the login button comes back with the reason.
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
        AppPrefs.onUserLoggedIn();
        AppPrefs.savePhoneLogin(countryCode, phoneNumber);
        UserManager.getInstance().setUserInfo(response.userInfo);
        Analytics.Holder.INSTANCE.log(new LoginSuccessLog("mobile"));
        activity.finish();
    }

    private void restoreButton() {
        activity.binding.login.setVisibility(View.VISIBLE);
        activity.binding.loginLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        restoreButton();
        UUToast.display(R.string.network_error_retry);
    }

    @Override
    public boolean onFailure(FailureResponse<UserInfoResponse> failure) {
        restoreButton();
        UUToast.display(failure.message);
        return true;
    }
}

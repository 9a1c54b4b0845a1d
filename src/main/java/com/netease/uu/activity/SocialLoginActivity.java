/*
 * Runs two stages back to back in onCreate: the provider sign-in, then a SocialLoginRequest with
 * the provider's id, name and token under the same type string. Success stores the user and calls
 * onLogin. A network or server failure goes through failed(), and a provider cancel calls
 * onCancel. Every path finishes the activity, and the static callback is never cleared here, so it
 * stays set for later starts.
 */
package com.netease.uu.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.LoginSuccessLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.request.SocialLoginRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import analytics.Analytics;
import social.signin.SocialSignIn;

/**
 * Signs in with a social account (extra LoginType: facebook, google, twitter or line) through the
 * provider's sign-in, then logs in to the app's server with it; it shows nothing of its own and
 * closes when done. The static callback hears how it ended.
 */
public class SocialLoginActivity extends UUActivity {

    /** How a social sign-in ended; each is optional. */
    public interface LoginCallback {
        default void onLogin(UserInfo userInfo) {
        }

        default void onFailure(String message) {
        }

        default void onCancel() {
        }
    }

    /**
     * Static and set by the caller before starting. Every use is null-checked, so starting without
     * it only skips the notice.
     */
    public static LoginCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed unchanged to both the provider sign-in and the server request, and reused as the
        // label of the success log.
        final String type = getIntent().getStringExtra("LoginType");
        SocialSignIn.signIn(this, type, new SocialSignIn.Callback() {
            @Override
            public void onSuccess(String id, String name, String token) {
                addRequest(new SocialLoginRequest(type, id, name, token, new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        Analytics.Holder.INSTANCE.log(new LoginSuccessLog(type));
                        AppPrefs.onUserLoggedIn();
                        UserManager.getInstance().setUserInfo(response.userInfo);
                        if (callback != null) {
                            callback.onLogin(response.userInfo);
                        }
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
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                finish();
            }
        });
    }

    /**
     * Every server or network failure ends the screen after the toast; a retry means starting the
     * activity again.
     */
    private void failed(String message) {
        UUToast.display(message);
        if (callback != null) {
            callback.onFailure(message);
        }
        finish();
    }
}

/*
 * Adapts LoginCallback: onLogin forwards the user to onLoginSuccess, and a cancelled login is
 * reported as onLoginFailed.
 */
package core.shared.app.callback;

import com.netease.uu.model.UserInfo;

import base.app.core.listener.LoginCallback;

/**
 * A login's outcome as the web pages take it: the user, or failed (the login was left).
 */
public interface UserInfoListener extends LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed();

    @Override
    default void onLogin(UserInfo user) {
        onLoginSuccess(user);
    }

    @Override
    default void onCancel() {
        onLoginFailed();
    }
}

/*
 * Lets a boost-page listener implement only onLoginSuccess, because the default onLogin forwards
 * every login to it unchanged.
 */
package base.kit.app.callback;

import com.netease.uu.model.UserInfo;

/**
 * The boost page's name for the login callback that UserManager.login takes: told of a login
 * as onLoginSuccess.
 */
public interface LoginCallback extends base.app.core.listener.LoginCallback {
    void onLoginSuccess(UserInfo info);

    @Override
    default void onLogin(UserInfo user) {
        onLoginSuccess(user);
    }
}

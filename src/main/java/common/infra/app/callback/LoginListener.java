/*
 * Adapts LoginCallback: its default onLogin and onCancel forward to onLoginSuccess and
 * onLoginCancel, so implementers write only these two.
 */
package common.infra.app.callback;

import com.netease.uu.model.UserInfo;

import base.app.core.listener.LoginCallback;

/**
 * The gift list's name for the login callback that UserManager.login takes, with its own method
 * names.
 */
public interface LoginListener extends LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    @Override
    default void onLogin(UserInfo user) {
        onLoginSuccess(user);
    }

    @Override
    default void onCancel() {
        onLoginCancel();
    }
}

/*
 * Implementers get the user in onLogin; onCancel carries no data.
 */
package base.app.core.listener;

import com.netease.uu.model.UserInfo;

/**
 * Told how a login that a screen started ended.
 */
public interface LoginCallback {
    void onLogin(UserInfo user);

    void onCancel();
}

/*
 * Adds nothing to UserManager except a callback type, which a screen implements to run its
 * follow-up once login succeeds.
 */
package app.client.core.utils;

import com.netease.uu.utils.UserManager;

/**
 * UserManager under the name that the logs, comment models and community screens call.
 */
public class LoginManager extends UserManager {

    /**
     * What a screen does once the login it started has succeeded.
     */
    public interface LoginCallback {
        void onLoginSuccess();
    }

}

/*
 * Keeps the single logged-in UserInfo in memory and as JSON under the "user_info" preference, so
 * load() must run at process start before the getters reflect the saved user. Only setUserInfo and
 * clearUserInfo change who is logged in, and each posts a LoginStateChangedEvent. login() picks a
 * login screen by region and device and parks the caller's callback in pendingLogin. The next
 * setUserInfo completes that callback, while the screen's cancel callback clears it. Several
 * getters and clear methods are aliases of the same operation.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.activity.LoginActivity;
import com.netease.uu.activity.QuickLoginActivity;
import com.netease.uu.dialog.LoginDialog;
import com.netease.uu.dialog.OverseaLoginDialog;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.UserInfoExtra;

import org.greenrobot.eventbus.EventBus;

import base.app.core.listener.LoginCallback;
import callback.LoginCancelCallback;
import carrier.login.OneTapLogin;
import utils.RegionUtils;
import we.GsonHelper;

/**
 * The logged-in user: kept in memory and saved in the app's settings so that it lasts across
 * starts. Each login and logout is posted as a LoginStateChangedEvent.
 */
public class UserManager {

    /**
     * Eager singleton; getInstance() and instance() both return it.
     */
    private static final UserManager INSTANCE = new UserManager();

    /**
     * Null when nobody is logged in; it mirrors the saved preference after load, setUserInfo,
     * updateUserExtra and clearUserInfo.
     */
    private UserInfo user;

    /**
     * Told how the login that login() opened ended; the next saved user ends it.
     */
    private LoginCallback pendingLogin;

    protected UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager instance() {
        return INSTANCE;
    }

    /**
     * Reads the saved user; UUApplication calls it when the process starts.
     */
    public void load() {
        String json = AppPrefs.getPreferences().getString("user_info", null);
        // With no saved text there is no user; otherwise Gson rebuilds the UserInfo from the
        // stored JSON.
        user = json == null ? null : new GsonHelper().fromJson(json, UserInfo.class);
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public UserInfo getUserInfo() {
        return user;
    }

    public UserInfo getLoginUser() {
        return user;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * Saves the user that logged in, or its updated profile, and ends a pending login.
     */
    public void setUserInfo(UserInfo userInfo) {
        user = userInfo;
        // apply() writes in the background, and the memory copy was already updated, so the
        // getters see the new user at once.
        AppPrefs.getPreferences().edit().putString("user_info", new GsonHelper().toJson(userInfo)).apply();
        // The event goes out before the pending callback runs, so listeners see the new state
        // first.
        EventBus.getDefault().post(new LoginStateChangedEvent(true));
        // pendingLogin is cleared before the callback runs, so a callback that starts another
        // login keeps that login's new pending callback.
        LoginCallback callback = pendingLogin;
        pendingLogin = null;
        if (callback != null) {
            callback.onLogin(userInfo);
        }
    }

    /** Saves the logged-in user's extra settings (such as whether U-Zone was shown). */
    public void updateUserExtra(UserInfoExtra extra, Runnable onSaved) {
        // With nobody logged in, the extra is dropped, but onSaved still runs.
        if (user != null) {
            user.extra = extra;
            AppPrefs.getPreferences().edit().putString("user_info", new GsonHelper().toJson(user)).apply();
        }
        if (onSaved != null) {
            onSaved.run();
        }
    }

    /**
     * Forgets the user: logged out, or its login is no longer valid.
     */
    public void clearUserInfo() {
        // Posts the logged-out event even when nobody was logged in, and leaves pendingLogin as it
        // is.
        user = null;
        AppPrefs.getPreferences().edit().remove("user_info").apply();
        EventBus.getDefault().post(new LoginStateChangedEvent(false));
    }

    public void clearLoginUser() {
        clearUserInfo();
    }

    public void clear() {
        clearUserInfo();
    }

    public void logout() {
        clearUserInfo();
    }

    /**
     * Opens the login: the overseas build signs in with a social account (OverseaLoginDialog), a
     * device whose SIM can give its number logs in with one tap (QuickLoginActivity), the others
     * with phone and SMS code (loginBySms). The callback, if any, hears of the login that it ends
     * with, or that the user closed it.
     */
    public void login(Context context, LoginCallback callback) {
        // Only one login is tracked, so calling again replaces the earlier callback.
        pendingLogin = callback;
        // The event carries the current logged-in state and is posted before any screen opens.
        EventBus.getDefault().post(new LoginStateChangedEvent(user != null, true));
        LoginCancelCallback cancel = () -> {
            // Clears pendingLogin only while it still holds this call's callback, so a cancel from
            // an older screen does not wipe a newer login's callback.
            if (pendingLogin == callback) {
                pendingLogin = null;
            }
            if (callback != null) {
                callback.onCancel();
            }
        };
        // The overseas dialog needs an activity; with any other context, an overseas build falls
        // through to the one-tap or SMS path.
        if (RegionUtils.isOverseas() && context instanceof Activity) {
            new OverseaLoginDialog(context).showWithCallback(cancel);
        } else if (new OneTapLogin(context).isSupported()) {
            QuickLoginActivity.start(context, cancel, null);
        } else {
            // scene is null for logins started here.
            loginBySms(context, cancel, null);
        }
    }

    /**
     * The login by phone and SMS code (LoginActivity); scene names the place that asked.
     */
    public void loginBySms(Context context, LoginCancelCallback cancel, String scene) {
        // The cancel callback travels in a static field of LoginActivity, not in the Intent, so a
        // later loginBySms replaces it.
        LoginActivity.cancelCallback = cancel;
        Intent intent = new Intent(context, LoginActivity.class).putExtra("scene", scene);
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The login over a screen whose session ran out (the new-phone screen): phone and SMS code in a
     * dialog (LoginDialog), or the overseas build's login.
     */
    public void showLogin(Activity activity, LoginCallback callback) {
        // The overseas path goes through login(), so pendingLogin carries the callback; otherwise
        // LoginDialog takes the callback itself and pendingLogin is untouched.
        if (RegionUtils.isOverseas()) {
            login(activity, callback);
        } else {
            new LoginDialog(activity).showWithCallback(callback);
        }
    }

    /**
     * login with the community screens' callback (LoginManager.LoginCallback), told only when the
     * login succeeds, at once when a user is signed in; from names where the login was started.
     */
    public void login(Context context, final app.client.core.utils.LoginManager.LoginCallback callback, String from) {
        // Adapter: onLogin forwards to onLoginSuccess and cancel is ignored, so the caller hears
        // nothing when the user closes the login.
        LoginCallback login = new LoginCallback() {
            @Override
            public void onLogin(UserInfo user) {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        // When already logged in, success is reported at once on the calling thread and no screen
        // opens.
        if (user != null) {
            login.onLogin(user);
        } else {
            login(context, login);
        }
    }
}

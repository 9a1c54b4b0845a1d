package ei;

import android.content.SharedPreferences;

import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

/**
 * AppPrefs under the name that the Kotlin screens, logs and video players call: one store of the
 * app's settings.
 */
public class AppConfig extends AppPrefs {

    public static void ensureLoaded() {
        if (setupResponse == null) {
            setupResponse = getSetupResponse();
        }
    }

    public static SharedPreferences sharedPrefs() {
        return getPreferences();
    }

    public static SharedPreferences preferences() {
        return getPreferences();
    }

    public static boolean isAgreementAccepted() {
        return isUserAgreementAccepted();
    }

    /**
     * The time of the last visit to the favorite messages, in milliseconds as a string, or null.
     */
    public static String favoriteViewTime() {
        return getPreferences().getString("last_favorite_view_time", null);
    }

    /**
     * The logged-in user's id, or null when nobody is logged in.
     */
    public static String getUid() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        return user == null ? null : user.id;
    }

    /** The message push master switch (likes, comments...); on until the user turns it off. */
    public static boolean isMessagePushEnabled() {
        return getPreferences().getBoolean("message_push_enabled", true);
    }

    public static void setMessagePushEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("message_push_enabled", enabled).apply();
    }
}

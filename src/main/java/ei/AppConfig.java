package ei;

import android.content.SharedPreferences;

import com.netease.uu.utils.AppPrefs;

/**
 * AppPrefs under the name that the Kotlin screens, logs and video players call: one store of the
 * app's settings.
 */
public class AppConfig extends AppPrefs {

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
}

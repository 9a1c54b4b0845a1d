package ei;

import android.content.SharedPreferences;

import com.netease.uu.utils.AppPrefs;

/**
 * The app's stored settings as the Kotlin screens read them: the same SharedPreferences as
 * AppPrefs.
 */
public class AppConfig {

    public static SharedPreferences getPreferences() {
        return AppPrefs.getPreferences();
    }

    public static SharedPreferences sharedPrefs() {
        return AppPrefs.getPreferences();
    }

    public static SharedPreferences preferences() {
        return AppPrefs.getPreferences();
    }

    public static boolean isAgreementAccepted() {
        return AppPrefs.isUserAgreementAccepted();
    }

    /**
     * The time of the last visit to the favorite messages, in milliseconds as a string, or null.
     */
    public static String favoriteViewTime() {
        return getPreferences().getString("last_favorite_view_time", null);
    }
}

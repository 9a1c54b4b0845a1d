/*
 * Static facade over AppPrefs. It adds aliases for inherited getters and a few keys of its own in
 * the same SharedPreferences: the message-push switch, the favorite view time and the set of
 * ignored server dialogs. watchNetwork keeps two volatile Wi-Fi flags current through a
 * default-network callback, and posts NetworkStateEvent when the network is gained or lost.
 * ensureLoaded fills the inherited setupResponse cache.
 */
package ei;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

/**
 * AppPrefs under the name that the Kotlin screens, logs and video players call: one store of the
 * app's settings.
 */
public class AppConfig extends AppPrefs {

    public static void ensureLoaded() {
        // Loads only while the cache is still null, so later calls keep the first result even if
        // the stored setup changes afterwards.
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

    /** Whether Wi-Fi is switched on, and whether the current network is Wi-Fi (watchNetwork keeps both). */
    public static volatile boolean wifiEnabled;
    public static volatile boolean isWifi;

    /**
     * Seeds both flags synchronously, then registers a default-network callback that nothing here
     * unregisters, so each call adds another callback. The application context is used, so no
     * activity is held.
     */
    public static void watchNetwork(Context context) {
        Context app = context.getApplicationContext();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiEnabled = wifi != null && wifi.isWifiEnabled();
        isWifi = com.netease.ps.framework.utils.NetworkUtils.isWifiConnected(app);
        // Without a ConnectivityManager the flags keep their seeded values and no events are
        // posted.
        if (cm == null) return;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.netease.uu.event.NetworkStateEvent(true));
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Wi-Fi status follows the transport of the default network; wifiEnabled is
                // re-read on every change because the callback carries no radio state.
                isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                wifiEnabled = wifi != null && wifi.isWifiEnabled();
            }

            @Override
            public void onLost(Network network) {
                // A lost default network counts as not Wi-Fi until the next capabilities change.
                isWifi = false;
                wifiEnabled = wifi != null && wifi.isWifiEnabled();
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.netease.uu.event.NetworkStateEvent(false));
            }
        });
    }

    /** A server dialog may show: it has an id and the user did not ask never to see it again. */
    public static boolean isValidDialogId(String id) {
        // Null or empty ids never show; when the key is absent the ignored set defaults to empty,
        // so any real id passes.
        return id != null && !id.isEmpty() && !getPreferences().getStringSet("general_dialog_ignored", java.util.Collections.emptySet()).contains(id);
    }

    public static void setGeneralDialogIgnored(String id) {
        // The stored set is copied before adding, because a set returned by getStringSet must not
        // be modified in place. Adding an id already present leaves the set unchanged.
        java.util.Set<String> ignored = new java.util.HashSet<>(getPreferences().getStringSet("general_dialog_ignored", java.util.Collections.emptySet()));
        ignored.add(id);
        getPreferences().edit().putStringSet("general_dialog_ignored", ignored).apply();
    }
}

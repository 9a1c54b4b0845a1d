/*
 * Keeps its only state in preferences: each keepAlive call overwrites one timestamp, so only the
 * latest call is kept.
 */
package ei;

import android.content.Context;

import com.netease.uu.utils.AppPrefs;

/**
 * The carrier's speed-up (QoS) session of a boost, which the operator keeps only while it is
 * renewed. No part of this build applies for such a session (the carrier's QoS service is not
 * reached), so keepAlive only records when it was last asked to renew (pref qos_keep_alive_time).
 */
public final class QoSManager {
    private QoSManager() {
    }

    public static void keepAlive(Context context) {
        // Milliseconds since the epoch; apply writes the preference in the background.
        AppPrefs.getPreferences().edit().putLong("qos_keep_alive_time", System.currentTimeMillis()).apply();
    }
}

/*
 * One shared instance holds two concurrent maps keyed by local game id. The first is a game cache
 * filled by boosts and by merge games read from the database; the second holds the time of each
 * game's last successful boost. It also runs the update check: check() is called once per type,
 * and each run reports through onChecked. Only when both the local flag and the U-Zone flag are
 * set are the results joined and, if new, shown as one notification.
 */
package pg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.Game;
import com.netease.uu.model.NewGameVersion;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GameUpgradeCheckResponse;
import com.netease.uu.request.GameUpgradeCheckRequest;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.AppLog;

/**
 * Games met while boosting that the games table may not hold (an area game is stored only inside
 * its merge game), when each last boosted successfully, and the run of the periodic check for
 * game updates (CheckGameUpgradeReceiver): U-Zone apps (type 1) and locally installed games (type
 * 0) are checked with the server, and a notification tells of the games that can be updated.
 */
public class BoostRecordCache {
    private static final BoostRecordCache INSTANCE = new BoostRecordCache();

    /**
     * ConcurrentHashMap rejects null keys and null values, so the ids and games put here must be
     * non-null.
     */
    private final Map<String, Game> games = new ConcurrentHashMap<>();
    private final Map<String, Long> lastBoostSuccessTimes = new ConcurrentHashMap<>();

    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_VIRTUAL = 1;
    public static final String CHANNEL_ID = "game_upgrade";

    /**
     * checking is cleared once both runs have reported; the two flags record which runs have
     * reported.
     */
    public volatile boolean checking;
    public volatile boolean virtualChecked;
    public volatile boolean localChecked;
    public final List<NewGameVersion> virtualResults = Collections.synchronizedList(new ArrayList<>());
    public final List<NewGameVersion> localResults = Collections.synchronizedList(new ArrayList<>());

    public static BoostRecordCache getInstance() {
        return INSTANCE;
    }

    /** The cached game, else the area game of that id inside a stored merge game; null if neither. */
    public Game getGame(String localId) {
        Game game = games.get(localId);
        if (game != null) return game;
        // On a cache miss, every stored game is loaded and each merge game is searched in turn, so
        // a miss costs a full table read; the first match is cached.
        for (Game stored : AppDatabase.getInstance().gameDao().getAllGames()) {
            if (!stored.isMergeGame()) continue;
            Game area = stored.getAreaGame(localId);
            if (area != null) {
                games.put(localId, area);
                return area;
            }
        }
        return null;
    }

    /** Takes the stored copy of the game, when the table has it, in place of the cached one. */
    public void refresh(String localId) {
        // A game missing from the table leaves any cached copy in place.
        Game stored = AppDatabase.getInstance().gameDao().findByLocalId(localId);
        if (stored != null) {
            games.put(localId, stored);
        }
    }

    public void recordBoostSuccess(Game game) {
        games.put(game.localId, game);
        // Keyed by game.localId, so a later success for the same game replaces both the game and
        // its time.
        lastBoostSuccessTimes.put(game.localId, System.currentTimeMillis());
    }

    /** Wall-clock time of the game's last successful boost, 0 if none. */
    public long getLastBoostSuccessTime(String localId) {
        Long time = lastBoostSuccessTimes.get(localId);
        return time == null ? 0 : time;
    }

    /**
     * Asks the server about the packages' installed versions (type 0 local, 1 U-Zone). When both
     * runs are done the check ends; a notification then names the games that can be updated,
     * unless they were all already named by an earlier one (forDebug names them again).
     */
    public void check(int type, List<String> packages, boolean forDebug) {
        Context context = AppContext.getContext();
        Map<String, Long> versions = new LinkedHashMap<>();
        for (String packageName : packages) {
            // U-Zone packages are always sent with version 0, because only local ones are looked
            // up.
            long versionCode = 0;
            if (type == TYPE_LOCAL) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                    // getLongVersionCode exists from Android P onward; older versions use the int
                    // versionCode.
                    versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // A local package that is not installed is left out of the request.
                    continue;
                }
            }
            versions.put(packageName, versionCode);
        }
        if (versions.isEmpty()) {
            // With nothing to ask, the run still reports at once, so the other type's run can
            // complete the check.
            onChecked(type, new ArrayList<>(), forDebug);
            return;
        }
        RequestManager.getInstance(context).add(new GameUpgradeCheckRequest(versions, new ResponseListener<GameUpgradeCheckResponse>() {
            @Override
            public void onSuccess(GameUpgradeCheckResponse response) {
                onChecked(type, response.games, forDebug);
            }

            @Override
            public boolean onFailure(FailureResponse<GameUpgradeCheckResponse> failure) {
                // A refused request counts as a run with no updates, so the check still finishes.
                onChecked(type, new ArrayList<>(), forDebug);
                return false;
            }

            @Override
            public void onError(VolleyError error) {
                AppLog.Holder.INSTANCE.warn("UI", "检查游戏更新失败: " + error);
                onChecked(type, new ArrayList<>(), forDebug);
            }
        }));
    }

    /**
     * synchronized so two reports can't interleave between setting a flag and testing both flags.
     */
    private synchronized void onChecked(int type, List<NewGameVersion> games, boolean forDebug) {
        if (type == TYPE_VIRTUAL) {
            virtualResults.addAll(games);
            virtualChecked = true;
        } else {
            localResults.addAll(games);
            localChecked = true;
        }
        // The first run to report only stores its results; the second run does the rest.
        if (!virtualChecked || !localChecked) {
            return;
        }
        checking = false;
        List<NewGameVersion> all = new ArrayList<>(localResults);
        all.addAll(virtualResults);
        StringBuilder key = new StringBuilder();
        for (NewGameVersion version : all) {
            // Builds one key of gid:serverVersion pairs, local results first; games g1 at 5 and g2
            // at 3 give "g1:5;g2:3;".
            key.append(version.gid).append(':').append(version.serverVersion).append(';');
        }
        // No notification is shown for an empty result. Unless forDebug is set, none is shown
        // either when the key equals the one stored at the last notification, which means the same
        // games at the same versions in the same order.
        if (all.isEmpty() || (!forDebug && key.toString().equals(AppPrefs.getPreferences().getString("game_upgrade_notified", null)))) {
            return;
        }
        // The key is stored before notifying, so the next check with the same list stays silent.
        AppPrefs.getPreferences().edit().putString("game_upgrade_notified", key.toString()).apply();
        notifyUpgrades(all);
    }

    private void notifyUpgrades(List<NewGameVersion> versions) {
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O onward; creating an existing channel again
        // does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.game_upgrade_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // Falls back to an empty Intent when the package reports no launch activity.
            intent = new Intent();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only when exactly one game can be updated, and the table holds it, does the intent carry
        // its local id as upgrade_game_id.
        if (versions.size() == 1) {
            Game game = AppDatabase.getInstance().gameDao().getGame(versions.get(0).gid);
            if (game != null) {
                intent.putExtra("upgrade_game_id", game.localId);
            }
        }
        // FLAG_UPDATE_CURRENT makes an earlier pending intent with this request code take the new
        // extras; FLAG_IMMUTABLE keeps whoever fires it from changing them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 11225, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // One fixed id, so each new notification replaces the previous one, and setAutoCancel
        // removes it when tapped. The title is formatted with the number of games.
        NotificationManagerCompat.from(context).notify(R.id.game_upgrade_notification,
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.game_upgrade_title, versions.size()))
                        .setContentText(context.getString(R.string.game_upgrade_text))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build());
    }
}

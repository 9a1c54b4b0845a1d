/*
 * Process-wide static tables kept for the life of the process, plus two helpers: findAppInfo,
 * which wraps the engine's InstalledAppInfo for a user in a VirtualAppInfo, and log, which passes
 * a level and a message to the engine's logger. The maps and sets are concurrent, so threads may
 * read and change them without extra locking. The ConcurrentHashMap ones reject null keys and
 * values.
 */
package virtualcore;

import com.elrozo.virtual.client.core.g_2;
import com.elrozo.virtual.remote.InstalledAppInfo;
import com.netease.ps.va.models.VLocale;
import com.netease.ps.va.models.VSimInfo;
import com.netease.ps.va.models.VirtualAppInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * What the app tells the U-Zone engine about its apps (labels, locales, SIMs, boost flags, the
 * packages of boosted games, clipboard links), kept for the process, and its lookups in the engine.
 */
public final class VirtualConfig {
    public static final Map<String, String> appLabels = new ConcurrentHashMap<>();
    /** Whether Play Store pages open in the preview store (preview builds). */
    public static boolean openGpPreview;
    /** Packages started through the engine's fixed-orientation launcher. */
    public static final Set<String> orientationPackages = ConcurrentHashMap.newKeySet();
    /** Packages of games waiting for their boost before they run. */
    public static final Set<String> pendingGames = ConcurrentHashMap.newKeySet();
    /**
     * Like the other ConcurrentHashMap tables, this one throws on a null package or value.
     */
    public static final Map<String, VLocale> vLocales = new ConcurrentHashMap<>();
    public static final Set<String> skipBoostPackages = ConcurrentHashMap.newKeySet();
    public static final Set<String> autoBoostPackages = ConcurrentHashMap.newKeySet();
    public static final Map<String, VSimInfo> simInfos = new ConcurrentHashMap<>();
    /** The packages of the games boosted for virtual user 0. */
    public static final List<String> localIdList = new CopyOnWriteArrayList<>();
    /** The clipboard links (a regular expression) that each boosted game's process offers, by local id. */
    public static final Map<String, String> clipboardUrlRegExps = new ConcurrentHashMap<>();
    /** Runs the installs, one at a time. */
    public static ExecutorService executor;

    private VirtualConfig() {
    }

    /** The app as the engine has it for the user, or null. */
    public static VirtualAppInfo findAppInfo(int userId, String packageName) {
        InstalledAppInfo info = g_2.c().b(packageName, 0);
        // Null when the lookup for the package gives null, or when b(userId) on the result does;
        // otherwise the result is wrapped for userId.
        return info == null || info.b(userId) == null ? null : new VirtualAppInfo(userId, info);
    }

    /** Writes to the engine's log: 1 info, 2 warn, 3 error. */
    public static void log(int level, String message) {
        // The level and message pass through unchanged; no check is made here on the level's
        // range.
        com.elrozo.virtual.server.q.c_2.a().a(level, message);
    }
}

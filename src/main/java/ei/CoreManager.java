/*
 * Singleton over PackageManager and ActivityStack. load scans the installed packages on a
 * background thread into a cached list and posts InstalledAppLoadedEvent. getInstalledPackages
 * reads that cache, scanning on the caller's thread if it is still empty. The other package
 * queries ask PackageManager afresh each time, so their answers can differ from the cache.
 * Activity lookups go to ActivityStack.
 */
package ei;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.Game;
import com.netease.uu.event.InstalledAppLoadedEvent;
import com.netease.uu.utils.AppContext;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.core.client.base.ActivityStack;

/**
 * The installed apps, scanned once from PackageManager, and the app's own activity in front.
 */
public class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    /**
     * Null until the first scan; volatile so a list published by the loader thread is seen by
     * other threads. It is only ever replaced whole.
     */
    private volatile List<PackageInfo> installed;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public static CoreManager get() {
        return INSTANCE;
    }

    /**
     * Scans the installed packages off the main thread, then posts InstalledAppLoadedEvent.
     */
    public void load() {
        new Thread(() -> {
            scan();
            // Posted from the installed-apps thread, so subscribers run there unless their
            // subscription picks another thread mode.
            EventBus.getDefault().post(new InstalledAppLoadedEvent());
        }, "installed-apps").start();
    }

    public boolean isLoaded() {
        return installed != null;
    }

    private List<PackageInfo> scan() {
        PackageManager pm = AppContext.getPackageManager();
        // Flags 0 asks for basic package info only; each scan assigns a fresh list, so overlapping
        // scans just overwrite one another.
        installed = new ArrayList<>(pm.getInstalledPackages(0));
        return installed;
    }

    private List<PackageInfo> packages() {
        List<PackageInfo> list = installed;
        // The field is read once into a local, so a concurrent scan cannot make the null check and
        // the returned value disagree.
        return list != null ? list : scan();
    }

    /**
     * The installed package names; system apps only when asked for.
     */
    public List<String> getInstalledPackages(boolean withSystemApps) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : packages()) {
            // A package without applicationInfo counts as non-system and is always listed.
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (withSystemApps || !system) {
                names.add(info.packageName);
            }
        }
        return names;
    }

    /**
     * True when any of the packages is installed.
     */
    public boolean isInstalled(Collection<String> packageNames) {
        // A null collection is treated as no packages; an empty one also returns false.
        if (packageNames == null) {
            return false;
        }
        PackageManager pm = AppContext.getPackageManager();
        for (String name : packageNames) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so reaching
                // the return means this name is installed, and the first such name answers true.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * True when every one of the plugin apps is installed on the device.
     */
    public boolean hasPlugins(Collection<String> packageNames) {
        // Each name is checked on its own through a one-element list; an empty collection returns
        // true.
        for (String name : packageNames) {
            if (!isInstalled(java.util.Collections.singletonList(name))) {
                return false;
            }
        }
        return true;
    }

    public Activity getTopActivity() {
        return ActivityStack.instance().getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /**
     * The installed apps as the boost reads them: asked of PackageManager at each call, so a game
     * installed since the last scan is seen.
     */
    public List<AppInfo> getInstalledApps() {
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo info : AppContext.getPackageManager().getInstalledPackages(0)) {
            apps.add(new AppInfo(info));
        }
        return apps;
    }

    /** The same list under the name the boost screen uses. */
    public List<AppInfo> getAppInfos() {
        return getInstalledApps();
    }

    /**
     * The installed app of the package, or null; a system app (such as the Play Store) only when
     * withSystemApps.
     */
    public AppInfo getAppInfo(String packageName, boolean withSystemApps) {
        try {
            PackageInfo info = AppContext.getPackageManager().getPackageInfo(packageName, 0);
            boolean system = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // A system package gives null unless withSystemApps is set, the same as a missing
            // package, so callers cannot tell the two apart.
            return system && !withSystemApps ? null : new AppInfo(info);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when an installed package belongs to the game (its packages or package prefixes). */
    public boolean isInstalled(Game game) {
        // Reads PackageManager afresh rather than the cache; the first package that Game.match
        // accepts answers true.
        for (PackageInfo info : AppContext.getPackageManager().getInstalledPackages(0)) {
            if (game.match(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** The app's live activities, oldest first. */
    public List<Activity> getActivities() {
        return ActivityStack.instance().getActivities();
    }

    /**
     * The installed packages that belong to a game of the games table; system apps only when
     * asked for.
     */
    public List<String> getGamePackages(boolean withSystemApps) {
        // Loads every game once, then tests each installed app against all of them. The break
        // stops a package from being added twice when several games match it. The work grows with
        // installed apps times games.
        List<Game> games = AppDatabase.getInstance().gameDao().getAllGames();
        List<String> packages = new ArrayList<>();
        for (AppInfo app : getInstalledApps()) {
            // Uses the same system-app test as the other methods, applied to the PackageInfo that
            // AppInfo holds in info.
            boolean system = app.info.applicationInfo != null
                    && (app.info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (system && !withSystemApps) {
                continue;
            }
            for (Game game : games) {
                if (game.match(app.packageName)) {
                    packages.add(app.packageName);
                    break;
                }
            }
        }
        return packages;
    }

    public AppInfo findPackage(String packageName, boolean withSystemApps) {
        return getAppInfo(packageName, withSystemApps);
    }

    /** The phone's own game booster, which fights the boost's VPN: the vendor's game service is installed. */
    public boolean hasInnerBooster() {
        // System apps are included, so a preinstalled package counts; the first one found answers
        // true.
        for (String packageName : INNER_BOOSTERS) {
            if (getAppInfo(packageName, true) != null) return true;
        }
        return false;
    }

    /**
     * Package names checked by hasInnerBooster, in this order.
     */
    private static final String[] INNER_BOOSTERS = {"com.huawei.gameassistant", "com.xiaomi.migameservice",
            "com.vivo.gamewatch", "com.coloros.gamespaceui", "com.samsung.android.game.gametools"};
}

package ei;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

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
            EventBus.getDefault().post(new InstalledAppLoadedEvent());
        }, "installed-apps").start();
    }

    public boolean isLoaded() {
        return installed != null;
    }

    private List<PackageInfo> scan() {
        PackageManager pm = AppContext.getPackageManager();
        installed = new ArrayList<>(pm.getInstalledPackages(0));
        return installed;
    }

    private List<PackageInfo> packages() {
        List<PackageInfo> list = installed;
        return list != null ? list : scan();
    }

    /**
     * The installed package names; system apps only when asked for.
     */
    public List<String> getInstalledPackages(boolean withSystemApps) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : packages()) {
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
        if (packageNames == null) {
            return false;
        }
        PackageManager pm = AppContext.getPackageManager();
        for (String name : packageNames) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public Activity getTopActivity() {
        return ActivityStack.instance().getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }
}

/*
 * One static binder stub passes each install and uninstall on to every observer in observers.
 * registered is read and written under lock, as DeathRecipientImpl does when it clears it.
 */
package virtualcore;

import com.elrozo.virtual.server.interfaces.IPackageObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import observer.PackageObserver;

/**
 * The app's observers of U-Zone installs, and the one engine observer that tells them all;
 * registered is true once that observer is with the engine.
 */
public final class PackageObserverRegistry {
    public static final Object lock = new Object();
    /**
     * A copy-on-write set ignores a second add of the same observer and keeps insertion order for
     * dispatch.
     */
    public static final Set<PackageObserver> observers = new CopyOnWriteArraySet<>();
    public static boolean registered;

    public static final IPackageObserver.Stub sIPackageObserver = new IPackageObserver.Stub() {
        @Override
        public void onPackageInstalled(String packageName) {
            // Observers are called in insertion order from a copy taken first, so an observer
            // added or removed during a dispatch does not change that dispatch.
            for (PackageObserver observer : snapshot()) observer.onPackageInstalled(packageName);
        }

        @Override
        public void onPackageUninstalled(String packageName) {
            for (PackageObserver observer : snapshot()) observer.onPackageUninstalled(packageName);
        }
    };

    private PackageObserverRegistry() {
    }

    private static List<PackageObserver> snapshot() {
        return new ArrayList<>(observers);
    }
}

/*
 * When the linked binder dies, resets PackageObserverRegistry.registered and unlinks itself from
 * that binder, holding the registry's lock.
 */
package virtualcore;

import android.os.IBinder;

/**
 * When the engine's side of the install observer dies, the observer counts as unregistered, so
 * the next registerPackageObserver registers it again.
 */
public class DeathRecipientImpl implements IBinder.DeathRecipient {
    private final IBinder binder;

    public DeathRecipientImpl(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        // Taking the registry's lock makes the reset wait for any other holder of that lock before
        // the flag changes.
        synchronized (PackageObserverRegistry.lock) {
            PackageObserverRegistry.registered = false;
            binder.unlinkToDeath(this, 0);
        }
    }
}

/*
 * A binder death hook: binderDied runs on a binder thread and only calls keepAlive.start(), so
 * keepAlive must not be null.
 */
package watcher;

import com.netease.uu.virtual.base.IProcessKeepAlive;

/**
 * When U-Zone's server process dies, the keep-alive starts it and binds it again.
 */
public class ServiceDeathRecipient implements android.os.IBinder.DeathRecipient {
    private final IProcessKeepAlive keepAlive;

    public ServiceDeathRecipient(IProcessKeepAlive keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public void binderDied() {
        keepAlive.start();
    }
}

package com.elrozo.virtual.server.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the virtual-app engine's observer of installs and uninstalls in the virtual space
 * (see client.core.g_2). The engine and the app share one process here, so the binder is local.
 */
public interface IPackageObserver extends IInterface {
    void onPackageInstalled(String packageName) throws RemoteException;

    void onPackageUninstalled(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IPackageObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Callers go through Stub.asInterface. A binder from the same process gives back its Stub
 * directly. Any other binder is wrapped in a Proxy, which sends the interface token with the
 * transaction code and rethrows any exception the reply carries. onTransact maps both codes back
 * to the two methods.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the virtual-app engine's keep-alive interface: what its keep-alive service
 * (com.elrozo.virtual.client.stub.KeepAliveService) offers the app, written as the AIDL tool
 * writes an interface (a local stub, a proxy across processes).
 */
public interface IKeepAlive extends IInterface {
    /** Shows the service's foreground notification. */
    void dispalyNotification() throws RemoteException;

    /** Removes it. */
    void removeNotification() throws RemoteException;

    abstract class Stub extends Binder implements IKeepAlive {
        private static final String DESCRIPTOR = "ipc.IKeepAlive";
        static final int TRANSACTION_display = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_remove = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeepAlive asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKeepAlive ? (IKeepAlive) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_display || code == TRANSACTION_remove) {
                data.enforceInterface(DESCRIPTOR);
                if (code == TRANSACTION_display) dispalyNotification();
                else removeNotification();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IKeepAlive {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void dispalyNotification() throws RemoteException {
                call(TRANSACTION_display);
            }

            @Override
            public void removeNotification() throws RemoteException {
                call(TRANSACTION_remove);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines the one-way Binder channel that tells a proxy client how the proxy's start went. In
 * another process, asInterface wraps the remote binder in an object that packs each call into a
 * Parcel. ProxyCallbackStub unpacks the Parcel in onTransact and calls the subclass's onStarted or
 * onStartFailed. Both calls share one layout (token, string, int), so the receiving side reads
 * them the same way.
 */
package com.netease.uu.proxy.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What ProxyService tells a client: the address and port the local HTTP proxy listens on, or that
 * it could not start.
 */
public interface ProxyCallback extends IInterface {
    String DESCRIPTOR = "com.netease.uu.proxy.http.ProxyCallback";
    /**
     * Both sides must agree on these codes: onStarted uses the first user code and onStartFailed
     * the next one.
     */
    int TRANSACTION_ON_STARTED = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_ON_START_FAILED = IBinder.FIRST_CALL_TRANSACTION + 1;

    void onStarted(String address, int port) throws RemoteException;

    void onStartFailed() throws RemoteException;

    /** The client side: receives the calls of another process. */
    abstract class ProxyCallbackStub extends Binder implements ProxyCallback {
        public ProxyCallbackStub() {
            // Registering under DESCRIPTOR lets asInterface, when called in the same process,
            // return this object directly instead of a marshalling wrapper.
            attachInterface(this, DESCRIPTOR);
        }

        public static ProxyCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ProxyCallback) return (ProxyCallback) local;
            return new ProxyCallback() {
                @Override
                public void onStarted(String address, int port) throws RemoteException {
                    call(TRANSACTION_ON_STARTED, address, port);
                }

                @Override
                public void onStartFailed() throws RemoteException {
                    // A failure has no address or port, so null and 0 fill those slots. This keeps
                    // the layout that onTransact reads for both codes.
                    call(TRANSACTION_ON_START_FAILED, null, 0);
                }

                private void call(int code, String address, int port) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(address);
                        data.writeInt(port);
                        // FLAG_ONEWAY with no reply Parcel means the caller never waits for the
                        // client, and nothing thrown on the client side comes back.
                        binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_STARTED || code == TRANSACTION_ON_START_FAILED) {
                // A Parcel whose token is not DESCRIPTOR is rejected before any field is read.
                data.enforceInterface(DESCRIPTOR);
                String address = data.readString();
                int port = data.readInt();
                if (code == TRANSACTION_ON_STARTED) onStarted(address, port);
                else onStartFailed();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

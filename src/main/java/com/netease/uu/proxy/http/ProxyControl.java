/*
 * Defines the two-way Binder call by which a client gives the proxy service its ProxyCallback
 * binder. asInterface returns the service object itself when it lives in the caller's process.
 * Otherwise it returns a wrapper that sends the binder in a Parcel and waits. ProxyControlStub
 * reads the binder in onTransact and passes it to the subclass's setCallback.
 */
package com.netease.uu.proxy.http;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of ProxyService: a client hands in its ProxyCallback's binder and hears
 * where the local HTTP proxy listens (or that it could not start).
 */
public interface ProxyControl extends IInterface {
    String DESCRIPTOR = "com.netease.uu.proxy.http.ProxyControl";
    int TRANSACTION_SET_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;

    void setCallback(IBinder proxyCallbackBinder) throws RemoteException;

    /** The service side: unmarshals calls from other processes. */
    abstract class ProxyControlStub extends Binder implements ProxyControl {
        public ProxyControlStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ProxyControl asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ProxyControl) return (ProxyControl) local;
            return new ProxyControl() {
                @Override
                public void setCallback(IBinder proxyCallbackBinder) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // The binder travels as an object reference, so the service side receives
                        // a handle that it can wrap with ProxyCallbackStub.asInterface and call
                        // back.
                        data.writeStrongBinder(proxyCallbackBinder);
                        binder.transact(TRANSACTION_SET_CALLBACK, data, reply, 0);
                        // Flags 0 make the call wait. readException rethrows, on this side, an
                        // exception that the service wrote into the reply.
                        reply.readException();
                    } finally {
                        reply.recycle();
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
            if (code == TRANSACTION_SET_CALLBACK) {
                data.enforceInterface(DESCRIPTOR);
                setCallback(data.readStrongBinder());
                // Marks the reply as error-free, which is what the caller's readException reads
                // first.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

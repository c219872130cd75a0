/*
 * Carries the game service's command callbacks over Binder into the SDK. The SDK subclasses the
 * abstract Stub, and its onTransact unpacks each incoming call into doCommandCallback. Proxy is
 * the sending side and packs the same two values in the same order. asInterface returns the object
 * itself when the binder lives in this process; otherwise it wraps the binder in a Proxy.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SDK's side of the connection to the game service (newer services): the service sends its
 * answers as commands through it. In the form the AIDL compiler gives an interface.
 */
public interface IClient extends IInterface {

    void doCommandCallback(int commandId, String commandData) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        /**
         * Both sides write and check this token, and enforceInterface refuses a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";
        static final int TRANSACTION_doCommandCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IClient) {
                return (IClient) local;
            }
            // No local object exists, so the binder is in another process and every call must go
            // through transact.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_doCommandCallback) {
                data.enforceInterface(DESCRIPTOR);
                // The int is read before the string because Proxy writes them in that order;
                // swapping either side breaks the unpacking.
                doCommandCallback(data.readInt(), data.readString());
                // Marks the call as having ended without an exception, which is what Proxy's
                // readException expects to find first in the reply.
                reply.writeNoException();
                return true;
            }
            // Codes other than this one, including the framework's own, fall to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void doCommandCallback(int commandId, String commandData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(commandId);
                    data.writeString(commandData);
                    remote.transact(TRANSACTION_doCommandCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

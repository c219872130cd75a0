/*
 * Carries notifications from a remote login flow back into the SDK. The notifications are the user
 * name, uid and token on success, or a cancel of the login or of an update. Stub decodes each
 * incoming transaction and calls the matching method. Proxy, returned by asInterface when the
 * binder is in another process, writes the arguments as strings and waits for the call to finish.
 * No call returns a value.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How older game services answer a login. In the form the AIDL compiler gives an interface.
 */
public interface IAccountCallBack extends IInterface {

    void loginResult(String userName, String uid, String token) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";
        static final int TRANSACTION_loginResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_loginCancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each recognised case breaks out to the shared writeNoException below; unknown codes
            // return Binder's own answer instead, with nothing written here.
            switch (code) {
                case TRANSACTION_loginResult:
                    data.enforceInterface(DESCRIPTOR);
                    loginResult(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_loginCancel:
                    data.enforceInterface(DESCRIPTOR);
                    loginCancel();
                    break;
                case TRANSACTION_updateCancel:
                    data.enforceInterface(DESCRIPTOR);
                    updateCancel();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The single encoder for all three methods: the strings are written after the token in
             * argument order, which is the order onTransact reads them. No arguments, as for the
             * two cancels, means only the token is sent.
             */
            private void call(int code, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the Stub side reported. The finally recycles both
                    // parcels, whether the call succeeded or failed.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loginResult(String userName, String uid, String token) throws RemoteException {
                call(TRANSACTION_loginResult, userName, uid, token);
            }

            @Override
            public void loginCancel() throws RemoteException {
                call(TRANSACTION_loginCancel);
            }

            @Override
            public void updateCancel() throws RemoteException {
                call(TRANSACTION_updateCancel);
            }
        }
    }
}

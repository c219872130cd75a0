/*
 * Lets older game services report a single payment's result over Binder, with one call. Stub's
 * onTransact reads the number, success flag, code, message and extra parameters, then calls
 * payResult. Proxy sends the same values through the static send, which writes them in the same
 * order. The layout matches IPayAndRechargeCallBack's, but the descriptor token differs, so a call
 * meant for one interface is refused by the other.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How older game services answer a single payment. In the form the AIDL compiler gives an interface.
 */
public interface ISinglePayCallBack extends IInterface {

    void payResult(String cpOrder, boolean success, String code, String msg, String otherParams) throws RemoteException;


    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";
        /**
         * This is the only call code, and it is the same number IPayAndRechargeCallBack uses for
         * payResult; the descriptor token is what tells the two apart.
         */
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISinglePayCallBack) {
                return (ISinglePayCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_payResult) {
                data.enforceInterface(DESCRIPTOR);
                String no = data.readString();
                // The flag arrives as an int; zero means failure and any other value means
                // success.
                boolean success = data.readInt() != 0;
                String resultCode = data.readString();
                String msg = data.readString();
                String otherParams = data.readString();
                // The values are passed in the order they were read, which is the order send
                // writes them.
                payResult(no, success, resultCode, msg, otherParams);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Parcels come from the pool and always go back in finally. A RemoteException from
         * transact, or one rethrown by readException, still reaches the caller.
         */
        static void send(IBinder remote, int code, String no, boolean success, String resultCode, String msg, String otherParams) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(no);
                data.writeInt(success ? 1 : 0);
                data.writeString(resultCode);
                data.writeString(msg);
                data.writeString(otherParams);
                // Flags 0 makes this a blocking two-way call that waits for the reply.
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        private static class Proxy implements ISinglePayCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String cpOrder, boolean success, String code, String msg, String otherParams) throws RemoteException {
                // The order number takes the first string slot.
                send(remote, TRANSACTION_payResult, cpOrder, success, code, msg, otherParams);
            }
        }
    }
}

/*
 * Lets older game services report payment and top-up results over Binder. Both calls share one
 * wire layout: the order or recharge number, the success flag, the code, the message and the extra
 * parameters. onTransact reads that layout once and picks the method by transaction code. The
 * static send writes the layout for both Proxy methods, so the two sides are kept in step in one
 * place each. asInterface chooses between the local object and a Proxy in the usual AIDL way.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How older game services answer a payment or a top-up. In the form the AIDL compiler gives an interface.
 */
public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String cpOrder, boolean success, String code, String msg, String otherParams) throws RemoteException;

    void rechargeResult(String rechargeNo, boolean success, String code, String msg, String otherParams) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The two codes must stay distinct and in this order on both sides. payResult is the first
         * call code and rechargeResult is the next.
         */
        static final int TRANSACTION_rechargeResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One branch serves both codes because their payloads are identical; only the method
            // called at the end differs.
            if (code == TRANSACTION_payResult || code == TRANSACTION_rechargeResult) {
                data.enforceInterface(DESCRIPTOR);
                String no = data.readString();
                // The boolean travels as an int, and any nonzero value reads as true, matching
                // send's 1 or 0.
                boolean success = data.readInt() != 0;
                String resultCode = data.readString();
                String msg = data.readString();
                String otherParams = data.readString();
                // For example, a transaction with the first call code ends in payResult, and one
                // with the next code ends in rechargeResult, with the same five values.
                if (code == TRANSACTION_payResult) {
                    payResult(no, success, resultCode, msg, otherParams);
                } else {
                    rechargeResult(no, success, resultCode, msg, otherParams);
                }
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Shared by both Proxy methods, so the write order here must match the read order in
         * onTransact field by field. Parcels are taken from the pool and given back in finally,
         * even when transact or readException throws.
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
                // Flags 0 makes this a two-way call: the thread blocks until the other side has
                // run the method and replied.
                remote.transact(code, data, reply, 0);
                // Rethrows on this side an exception the receiver wrote into the reply, instead of
                // returning as if the call succeeded.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        private static class Proxy implements IPayAndRechargeCallBack {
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
                send(remote, TRANSACTION_payResult, cpOrder, success, code, msg, otherParams);
            }

            @Override
            public void rechargeResult(String rechargeNo, boolean success, String code, String msg, String otherParams) throws RemoteException {
                send(remote, TRANSACTION_rechargeResult, rechargeNo, success, code, msg, otherParams);
            }
        }
    }
}

/*
 * Declares the calls the SDK makes on the game service's binder, along with the two halves that
 * carry those calls across processes. The SDK gets an ExecuteServiceAIDL from Stub.asInterface.
 * Usually this is a Proxy, which writes each call's arguments into a Parcel, sends them under that
 * method's transaction code and waits for the reply. The service extends Stub, whose onTransact
 * reads the arguments back in the same order and calls its own implementation. Both sides must
 * agree on the descriptor, the code numbers and the argument order, so changing a method means
 * changing both halves together.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game service's binder, which the SDK binds to: the SDK registers its callbacks, asks what the
 * installed service can do and sends it commands (a key and its JSON arguments). In the form the
 * AIDL compiler gives an interface.
 */
public interface ExecuteServiceAIDL extends IInterface {

    void registerCallBack(String pkgName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String pkgName, int appType, int sdkVersion, int sdkVersionCode) throws RemoteException;

    void registerProcessDeath(IBinder token, String pkgName) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    void doCommand(int commandKey, String jsonArg, String pkgName, int sdkVersionCode) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION, which is 1, so doCommand travels as 1 +
         * 4 = 5. Reordering these constants changes which method a remote call reaches.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerProcessDeath = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_checkApkAbility = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * attachInterface registers this object under DESCRIPTOR, so that queryLocalInterface in
         * asInterface can return it directly within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder living in this process comes back as its own
         * Stub and is called directly, without parcels. Any other binder is wrapped in a Proxy.
         */
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallBack:
                    // enforceInterface checks the token that Proxy.start wrote, and throws
                    // SecurityException when a caller sends this code under another interface's
                    // descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the fields in the order Proxy.registerCallBack wrote them: string,
                    // binder, binder, int, binder. Each callback binder is turned back into a
                    // usable object, and a null binder becomes null.
                    registerCallBack(data.readString(), IAccountCallBack.Stub.asInterface(data.readStrongBinder()),
                            IPayAndRechargeCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt(),
                            ISinglePayCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerClient:
                    data.enforceInterface(DESCRIPTOR);
                    registerClient(IClient.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readInt(),
                            data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerProcessDeath:
                    data.enforceInterface(DESCRIPTOR);
                    registerProcessDeath(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkApkAbility:
                    data.enforceInterface(DESCRIPTOR);
                    boolean able = checkApkAbility(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, after the no-exception marker; Proxy
                    // reads it back as nonzero.
                    reply.writeInt(able ? 1 : 0);
                    return true;
                case TRANSACTION_doCommand:
                    data.enforceInterface(DESCRIPTOR);
                    doCommand(data.readInt(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this interface does not define go to Binder, which answers the
                    // framework's own transactions, such as the interface descriptor query.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ExecuteServiceAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends a filled request and returns the reply for the caller to read and recycle. The
             * request is always recycled. On failure the reply is recycled too before the
             * exception is rethrown, so no parcel is left unreturned.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a blocking call, so the caller's thread waits until the
                    // service's method has returned.
                    remote.transact(code, data, reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the descriptor token, which the Stub's enforceInterface
             * checks on the other side.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * A null callback is sent as a null binder, which the Stub's asInterface turns back
             * into null.
             */
            private static IBinder binderOf(IInterface callback) {
                return callback == null ? null : callback.asBinder();
            }

            @Override
            public void registerCallBack(String pkgName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                    int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
                Parcel data = start();
                data.writeString(pkgName);
                data.writeStrongBinder(binderOf(accountCallBack));
                data.writeStrongBinder(binderOf(payCallBack));
                data.writeInt(orientation);
                data.writeStrongBinder(binderOf(singlePayCallBack));
                call(TRANSACTION_registerCallBack, data).recycle();
            }

            @Override
            public void registerClient(IClient client, String pkgName, int appType, int sdkVersion, int sdkVersionCode) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(binderOf(client));
                data.writeString(pkgName);
                data.writeInt(appType);
                data.writeInt(sdkVersion);
                data.writeInt(sdkVersionCode);
                call(TRANSACTION_registerClient, data).recycle();
            }

            @Override
            public void registerProcessDeath(IBinder token, String pkgName) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(token);
                data.writeString(pkgName);
                call(TRANSACTION_registerProcessDeath, data).recycle();
            }

            @Override
            public boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException {
                Parcel data = start();
                data.writeString(ability);
                data.writeString(arg1);
                data.writeString(arg2);
                Parcel reply = call(TRANSACTION_checkApkAbility, data);
                try {
                    // Reads the int that the Stub wrote after the no-exception marker; the finally
                    // recycles the reply that call handed over.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String pkgName, int sdkVersionCode) throws RemoteException {
                Parcel data = start();
                data.writeInt(commandKey);
                data.writeString(jsonArg);
                data.writeString(pkgName);
                data.writeInt(sdkVersionCode);
                call(TRANSACTION_doCommand, data).recycle();
            }
        }
    }
}

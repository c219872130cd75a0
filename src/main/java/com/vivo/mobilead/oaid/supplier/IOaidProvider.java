/*
 * Single-method client binder interface whose proxy fetches an OAID string from a remote provider.
 * asInterface returns the local implementation when the binder has one, and otherwise a Proxy2.
 * The proxy sends the call as synchronous transaction code 1 and falls back to the static default
 * implementation only when the transaction returns false.
 */
package com.vivo.mobilead.oaid.supplier;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidProvider extends IInterface
{

    public String getOAID() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOaidProvider
    {
        /**
         * Descriptor that asInterface matches against the binder's local interface.
         */
        private static final String DESCRIPTOR = StringDecryptor.decryptToString(new byte[] { }, 94);

        /**
         * Cast an IBinder object into an IOaidProvider interface,
         * generating a proxy if needed.
         */
        public static IOaidProvider asInterface(IBinder obj)
        {
            // A null binder yields null rather than a proxy.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOaidProvider)))
            {
                return ((IOaidProvider) iin);
            }
            // A remote binder gets a new proxy on every call, so each caller owns its own wrapper
            // around the same IBinder.
            return new Proxy2(obj);
        }

        public static IOaidProvider getDefaultImpl()
        {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidProvider
        {
            /**
             * Static fallback shared by all proxies of this interface; it is null unless assigned
             * elsewhere.
             */
            public static IOaidProvider sDefaultImpl;

            private IBinder mRemote;

            public Proxy2(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public String getOAID() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] { }, 143));
                    // Transaction code 1 blocks until the remote side replies, because the flags
                    // are 0.
                    boolean _status = mRemote.transact(1, data, reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getOAID();
                    }
                    // A remote-side exception is rethrown here before the string is read, so the
                    // returned value is only read from a successful reply.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    // Recycling in finally returns both Parcels to the pool even when
                    // readException throws or the default implementation answers.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

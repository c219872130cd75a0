/*
 * Client binder interface with two calls on a remote OAID source: getOAID returns the identifier
 * string and isSupport returns a flag. Stub.asInterface returns the in-process implementation when
 * the binder has one, and otherwise a Proxy2 that marshals each call into a synchronous
 * transaction. getOAID uses transaction code 1 and isSupport uses code 3. Either call is handed to
 * the static default implementation when transact returns false and one is set.
 */
package com.vivo.mobilead.oaid.supplier;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidSupport extends IInterface
{

    public String getOAID() throws RemoteException;

    public boolean isSupport() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOaidSupport
    {
        /**
         * Lookup key that asInterface uses for queryLocalInterface.
         */
        private static final String DESCRIPTOR = StringDecryptor.decryptToString(new byte[] { }, 208);

        /**
         * Cast an IBinder object into an IOaidSupport interface,
         * generating a proxy if needed.
         */
        public static IOaidSupport asInterface(IBinder obj)
        {
            // No binder means no interface; null is returned instead of a proxy.
            if ((obj == null))
            {
                return null;
            }
            // A non-null result that is an IOaidSupport is returned directly, so in-process calls
            // avoid Parcel traffic.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOaidSupport)))
            {
                return ((IOaidSupport) iin);
            }
            // Any other binder is wrapped in a new proxy each time.
            return new Proxy2(obj);
        }

        public static IOaidSupport getDefaultImpl()
        {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidSupport
        {
            /**
             * Fallback shared by every proxy instance, used only after a transaction returns
             * false.
             */
            public static IOaidSupport sDefaultImpl;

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
                    data.writeInterfaceToken(StringDecoder.decode(new byte[] { }, 197));
                    // Code 1 identifies getOAID, and flag 0 waits for the reply.
                    boolean _status = mRemote.transact(1, data, reply, 0);
                    // If the status is false and no default implementation is set, execution
                    // continues and reads the reply anyway.
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getOAID();
                    }
                    // The exception header comes first in the reply, so it must be consumed before
                    // the string.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    // Both pooled Parcels are released on every path, including early returns
                    // through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    byte[] bytScractch = new byte[] { 60, 83, 62, 16, 106, 31, 118, 88, 60, 89, 47, 70, 37, 64, 41, 77, 62, 91, 41, 95, 54, 85, 48, 30, 87, 19, 118, 0, 105, 10, 111, 6, 98, 43, 69, 49, 84, 38, 64, 33, 66, 39 };
                    data.writeInterfaceToken(StringDecoder.decode(bytScractch, 95));
                    // isSupport is sent as code 3, not 2, so the remote side has to dispatch this
                    // call on 3.
                    boolean _status = mRemote.transact(3, data, reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().isSupport();
                    }
                    reply.readException();
                    // The result arrives as an int: 0 maps to false and any nonzero value, for
                    // example 1, maps to true.
                    int _result = reply.readInt();
                    return _result != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}

/*
 * Client side of a binder interface for a remote service that returns an OAID string and reports
 * whether it is supported. Stub.asInterface hands back the in-process implementation when the
 * binder has one, and otherwise wraps the binder in Proxy2. Each Proxy2 call writes an interface
 * token into a pooled Parcel and sends a synchronous transaction (code 1 for getOaid, 2 for
 * isSupported). If the transaction returns false and a static default implementation is set, the
 * call is handed to it. Otherwise any remote exception is rethrown before the result is read.
 */
package com.vivo.mobilead.oaid.service;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface
{
    // 获取 OAID
    String getOaid() throws RemoteException;

    // 是否支持
    boolean isSupported() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IOaidService
    {
        /**
         * Key that asInterface passes to queryLocalInterface to find an implementation living in
         * the same process.
         */
        private static final String DESCRIPTOR = StringDecoder.decode(new byte[]{}, 244);

        /**
         * Cast an IBinder object into an IOaidService interface,
         * generating a proxy if needed.
         */
        public static IOaidService asInterface(IBinder obj)
        {
            // A null binder gives a null interface, so callers must check the result before
            // calling through it.
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns an object only when the binder was created in this
            // process under this descriptor, in which case calls skip Parcel marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOaidService)))
            {
                return ((IOaidService) iin);
            }
            // A fresh proxy is built on every call for a remote binder; nothing is cached here.
            return new Proxy2(obj);
        }

        /**
         * Returns the shared static field, which stays null until some caller assigns
         * Proxy2.sDefaultImpl.
         */
        public static IOaidService getDefaultImpl()
        {
            return Proxy2.sDefaultImpl;
        }

        public static class Proxy2 implements IOaidService
        {
            /**
             * One fallback shared by every proxy instance, consulted only when transact returns
             * false.
             */
            public static IOaidService sDefaultImpl;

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

            // 获取 OAID
            @Override
            public String getOaid() throws RemoteException
            {
                // Both Parcels come from the platform pool and must be recycled, which the finally
                // block does on every exit path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 74));
                    // Code 1 selects getOaid on the receiving side, and flag 0 makes the call
                    // block until the reply is filled.
                    boolean _status = mRemote.transact(1, data, reply, 0);
                    // With a false status and no default implementation set, execution falls
                    // through and reads whatever the reply holds.
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().getOaid();
                    }
                    // The reply starts with an exception header, so readException must run before
                    // the value is read or the string read would be misaligned.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            // 是否支持
            @Override
            public boolean isSupported() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try
                {
                    byte[] bytScractch = new byte[] { 119, 54, 122, 66, 55, 53, 114, 49, 107, 102, 105, 76, 112, 99, 113, 54, 51, 55, 72, 86, 115, 77, 97, 118, 122, 75, 109, 72, 53, 111, 47, 114, 104, 54, 110, 109, 108, 118, 79, 100, 50, 98, 122, 75, 111, 56, 67, 108, 55, 73, 106, 116, 103, 47, 101, 101, 43, 74, 72, 48, 104, 116, 87, 119, 119, 114, 84, 100, 118, 116, 115, 61, 10 };
                    data.writeInterfaceToken(StringDecryptor.decryptToString(bytScractch, 160));
                    // Code 2 selects isSupported and must match the number the remote side
                    // dispatches on.
                    boolean _status = mRemote.transact(2, data, reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().isSupported();
                    }
                    reply.readException();
                    // The boolean travels as an int: 1 gives true, 0 gives false, and any other
                    // nonzero value also gives true.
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

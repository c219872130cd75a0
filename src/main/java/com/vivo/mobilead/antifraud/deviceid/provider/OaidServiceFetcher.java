/*
 * Binds to a service named by a decrypted action and component, then makes a raw binder
 * transaction that returns the OAID. OaidServiceConnection's callback puts the binder into a
 * one-slot blocking queue, and getOaid blocks on take() until it arrives. Because connection
 * callbacks are delivered on the main thread, calling getOaid there would block forever.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class OaidServiceFetcher extends OaidFetcher {
    private Context context;
    private ServiceConnection connection;
    /**
     * Capacity 1 holds the single binder that one bind produces.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    final class OaidServiceConnection implements ServiceConnection {
        private OaidServiceFetcher fetcher = OaidServiceFetcher.this;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put blocks while the slot is full. An interruption is swallowed, so no binder is
                // handed over.
                OaidServiceFetcher.getBinderQueue(fetcher).put(binder);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    public OaidServiceFetcher(Context context) {
        this.connection = new OaidServiceConnection();
        this.context = context;
    }

    /**
     * Static accessor that lets the inner connection reach the queue.
     */
    public static LinkedBlockingQueue getBinderQueue(OaidServiceFetcher fetcher) {
        return fetcher.binderQueue;
    }

    @Override
    public final String getOaid() {
        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decryptToString(new byte[]{}, 34));
        intent.setComponent(new ComponentName(StringDecoder.decryptToString(new byte[]{}, 242), StringDecoder.decryptToString(new byte[]{}, 192)));
        // Flag 1 is BIND_AUTO_CREATE. A false return means no callback will come, so the method
        // skips waiting and returns the empty string.
        boolean bound = this.context.bindService(intent, this.connection, 1);
        String oaid = "";
        if (bound) {
            try {
                // Blocks until the service connection hands over its binder
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptToString(new byte[]{}, 96));
                    // Synchronous transaction code 3. readException rethrows any exception the
                    // service reported, and that exception is caught, leaving the id empty.
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    oaid = reply.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable t) {
                }
                // Sits outside the inner try, so both parcels are recycled whether or not the
                // transaction succeeded.
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
        return oaid;
    }
}

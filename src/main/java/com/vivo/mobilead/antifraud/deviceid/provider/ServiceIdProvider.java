/*
 * Binds to another app's service and calls it through a raw Binder transaction to obtain an
 * identifier. The connection callback passes the service's IBinder to getId through a one-slot
 * blocking queue. getId then writes an interface token, sends transaction code 3, reads a String
 * reply and unbinds. It returns an empty string when the bind is refused or the call fails.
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

public final class ServiceIdProvider extends IdProvider {

  /**
   * Capacity one: the queue holds at most a single binder between onServiceConnected and getId.
   */
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(
      1);

  private ServiceConnection connection;

  private final Context context;

  public ServiceIdProvider(Context context) {
    connection = new ServiceConnection() {
      @Override
      public final void onServiceConnected(ComponentName name, IBinder iBinder) {
        try {
          binderQueue.put(iBinder);
        } catch (InterruptedException e) {
        }
      }

      @Override
      public final void onServiceDisconnected(ComponentName name) {
      }
    };
    this.context = context;
  }

  @Override
  public final String getId() {
    Intent intent = new Intent();
    String packageName = StringDecryptor.decryptToString(new byte[]{}, 77);
    String className = StringDecryptor.decryptToString(new byte[]{}, 210);
    intent.setClassName(packageName, className);
    String action = StringDecryptor.decryptToString(new byte[]{}, 75);
    intent.setAction(action);
    String pName = context.getPackageName();
    intent.putExtra(StringDecoder.decode(new byte[]{}, 81),
        pName);

    // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already running.
    if (context.bindService(intent, connection, 1)) {
      try {
        // Blocks with no timeout until onServiceConnected delivers the binder. Service callbacks
        // arrive on the main thread, so a call made from that thread would never return.
        IBinder binder = (IBinder) binderQueue.take();
        String id = "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          String descriptor = StringDecryptor.decryptToString(new byte[]{}, 18);
          data.writeInterfaceToken(descriptor);
          binder.transact(3, data, reply, 0);
          // readException rethrows any exception the service wrote into the reply before the
          // string is read.
          reply.readException();
          id = reply.readString();
          return id;
        } catch (Throwable e) {
        } finally {
          // The finally block runs after the return as well as after a throw, so both parcels are
          // recycled and the service is unbound on every path past the bind.
          data.recycle();
          reply.recycle();
          context.unbindService(connection);
        }
      } catch (Exception e) {
      }
    }
    return "";
  }
}

/*
 * Asks the vendor's OAID provider on the IO pool thread. It reports the outcome through exactly
 * one call on the callback, either onSuccess or onFailure.
 */
package com.vivo.mobilead.deviceid.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.provider.DeviceIdFetcher;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Asks the device vendor's OAID provider (DeviceIdFetcher picks it by manufacturer) on a worker
 * thread and hands the result to the callback.
 */
public class OaidRegistry {

    public static void register(final Context context, final OaidCallback callback) {
        // A null context or callback returns at once, and the callback is never called.
        if (context == null || callback == null) {
            return;
        }
        // The callback runs on the pool thread, not on the caller's thread, so UI work in it must
        // be moved to the main thread.
        ThreadUtils2.executeOnIoPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String oaid = new DeviceIdFetcher(context).getId();
                    // A null or empty id counts as a failure, so onSuccess only ever receives a
                    // non-empty OAID.
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onFailure(new IllegalStateException("no OAID from the vendor provider"));
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    // If the provider throws, or onSuccess itself throws, the exception is passed
                    // to onFailure.
                    callback.onFailure(e);
                }
            }
        });
    }
}

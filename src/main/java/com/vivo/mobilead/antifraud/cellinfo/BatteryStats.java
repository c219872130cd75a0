/*
 * Reads five integer extras from the last sticky intent sent for a broadcast action decoded at run
 * time. It returns them in a map under keys that are also decoded at run time. A missing context,
 * a missing sticky intent or any exception returns whatever map has been built so far, which may
 * be empty, so callers never see an exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class BatteryStats {

    public static Map<String, Integer> getBatteryStats() {
        Map<String, Integer> batteryInfo = new HashMap<String, Integer>();
        // The context comes from a shared static holder. If that holder has not been set yet, the
        // method returns an empty map instead of failing.
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return batteryInfo;
        }
        try {
            // Sticky broadcast: registering a null receiver returns the last intent
            Intent intent = context.registerReceiver(null,
                new IntentFilter(app.crypto.util.StringDecoder.decodeToString(new byte[0], (int) 134)));
            // A null intent means no matching sticky broadcast has been sent yet, so there is
            // nothing to read.
            if (intent == null) {
                return batteryInfo;
            }
            try {
                int a = intent.getIntExtra(app.crypto.util.StringDecoder.decodeToString(new byte[0], (int) 22), 0);
                int b = intent.getIntExtra(app.crypto.util.StringDecryptor.decryptToString(new byte[0], (int) 199), 0);
                // This extra defaults to 100 when it is absent, while the other four default to 0.
                int c = intent
                    .getIntExtra(app.crypto.util.StringDecryptor.decryptToString(new byte[0], (int) 24), 100);
                int d = intent.getIntExtra(app.crypto.util.StringDecryptor.decryptToString(new byte[0], (int) 43), 0);
                int f = intent.getIntExtra(app.crypto.util.StringDecryptor.decryptToString(new byte[0], (int) 1), 0);
                // All five values are read before any is stored, so a failure during the reads
                // leaves the map empty.
                batteryInfo.put(app.crypto.util.StringDecryptor.decryptToString(new byte[0], (int) 36), Integer.valueOf(a));
                batteryInfo.put(app.crypto.util.StringDecoder.decodeToString(new byte[0], (int) 1), Integer.valueOf(b));
                batteryInfo.put(app.crypto.util.StringDecoder.decodeToString(new byte[0], (int) 140), Integer.valueOf(c));
                batteryInfo.put(app.crypto.util.StringDecryptor.decryptToString(new byte[0], (int) 56), Integer.valueOf(d));
                batteryInfo.put(app.crypto.util.StringDecoder.decodeToString(new byte[0], (int) 206), Integer.valueOf(f));
            } catch (Exception e) {

            }
        } catch (Exception ex) {

        }
        return batteryInfo;
    }

}

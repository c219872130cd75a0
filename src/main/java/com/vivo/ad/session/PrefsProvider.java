/*
 * Lazily opens one private SharedPreferences file under a decoded name and caches it for the whole
 * process, using double-checked locking so it is created once.
 */
package com.vivo.ad.session;

import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

public class PrefsProvider {

    /**
     * Volatile so that a thread reading a non-null value also sees the fully created instance.
     */
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsProvider.class) {
                if (prefs == null) {
                    String name = StringDecryptor.decryptToString(new byte[]{}, 5);

                    // Only the first caller's context opens the file; contexts passed on later
                    // calls are not used.
                    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

}

package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device ids kept locally for when the id service gives none.
 */
public class SharedIdStore {

    private final SharedPreferences prefs;

    public SharedIdStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_ids", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key was never stored; this class only reads.
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}

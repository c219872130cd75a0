/*
 * Keeps the key/value strings the config server last sent in a private preferences file opened on
 * the application context. A later start can read them back with getString before any new config
 * arrives.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's config as the config server last sent it, kept across starts.
 */
public class ConfigCache {

    private final SharedPreferences prefs;

    public ConfigCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * All entries go through one editor and one apply. Keys that are not in the map keep their
     * earlier values.
     */
    public void putAll(Map<String, String> configs) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}

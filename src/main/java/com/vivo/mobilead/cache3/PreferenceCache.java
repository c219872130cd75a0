/*
 * Process-wide store of string values in one private SharedPreferences file, opened through the
 * context held by AdManager2 when the singleton is first built. Every accessor does nothing, or
 * returns an empty string, when that file could not be opened.
 */
package com.vivo.mobilead.cache3;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

public class PreferenceCache {

    private SharedPreferences preferences;

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PreferenceCache instance;

    private PreferenceCache() {
        // Checked only once: if no context exists at first use, preferences stays null for the
        // lifetime of the singleton.
        if (AdManager2.getInstance().getContext() != null) {
            preferences = AdManager2.getInstance().getContext().getSharedPreferences(StringDecryptor.decryptToString(new byte[]{}, 159), Context.MODE_PRIVATE);
        }
    }

    public static PreferenceCache getInstance() {
        if (instance == null) {
            synchronized (PreferenceCache.class) {
                if (instance == null) {
                    instance = new PreferenceCache();
                }
            }
        }
        return instance;
    }

    public void putValue(String key, String value) {
        if (preferences == null) {
            return;
        }
        // commit writes synchronously before returning.
        preferences.edit().putString(key, value).commit();
    }

    public String getValue(String key) {
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    public void clearLegacyValue() {
        if (preferences == null) {
            return;
        }
        if (!TextUtils.isEmpty(preferences.getString(StringDecoder.decode(new byte[]{}, 146), ""))) {
            preferences.edit().putString(StringDecryptor.decryptToString(new byte[]{}, 58), "").commit();
        }
    }
}

package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A stand-in for blankj's AndroidUtilCode CacheDiskUtils (com.blankj:utilcodex, served only as an
 * AAR): the default cache, backed by a SharedPreferences file, where a value put with a save time
 * (in seconds) is gone once that time has passed. Like the library, it finds the application
 * itself. Only the members this project calls.
 */
public final class CacheDiskUtils {

    private static final String DUE = "\u0000due";

    private static final CacheDiskUtils INSTANCE = new CacheDiskUtils();

    public static CacheDiskUtils getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        long due = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        prefs().edit().putString(key, value).putLong(key + DUE, due).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        long due = prefs.getLong(key + DUE, -1);
        if (due != -1 && System.currentTimeMillis() > due) {
            prefs.edit().remove(key).remove(key + DUE).apply();
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("cacheUtils", Context.MODE_PRIVATE);
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}

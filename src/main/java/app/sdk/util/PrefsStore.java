/*
 * Each call first picks a context, the SDK's when it has one and otherwise the one saved by init,
 * then opens the default preferences or a private file of the given name. Writes go through apply,
 * so they return at once and reach disk later, while reads already see them. getNestedMap, putMap
 * and parseStringMap keep maps of string maps as a single JSON string under one key.
 */
package app.sdk.util;

import app.adsdk.bridge.SdkManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Small values kept across starts: the two-argument calls use the app's default preferences, the
 * others (the calls ending in 2, and those that name a store first) the named preferences file.
 */
public final class PrefsStore {

    private PrefsStore() {
    }

    /**
     * Used only while SdkManager's context is null; it stays null until init receives a non-null
     * context.
     */
    private static Context initContext;

    // The context to use while the SDK has none yet.
    public static void init(Context context) {
        if (context != null) {
            // Stores the application context, which lives as long as the process, rather than
            // whatever Activity or service was handed in.
            initContext = context.getApplicationContext();
        }
    }

    private static Context context() {
        Context context = SdkManager.getInstance().getContext();
        // With neither context set this returns null, and prefs(name) then throws
        // NullPointerException.
        return context != null ? context : initContext;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Looks only in the named file, never in the default preferences.
     */
    public static boolean contains(String name, String key) {
        return prefs(name).contains(key);
    }

    public static int getInt(String name, String key, int defaultValue) {
        return prefs(name).getInt(key, defaultValue);
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return prefs(name).getBoolean(key, defaultValue);
    }

    public static long getLong(String name, String key, long defaultValue) {
        return prefs(name).getLong(key, defaultValue);
    }

    public static String getString(String name, String key, String defaultValue) {
        return prefs(name).getString(key, defaultValue);
    }

    public static void putLong2(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static void putInt2(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static void putString2(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static void putBoolean2(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    // A map of maps kept as one JSON object under the key; null when there is none.
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String json = prefs().getString(key, null);
        // A key never written gives null, not an empty map, so callers must check for it.
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // Every inner value must be a JSON object: {"a":{"x":"1"}} gives a → {x → "1"},
                // while {"a":5} makes getJSONObject throw and the whole read returns null.
                map.put(name, parseStringMap(object.getJSONObject(name).toString()));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    // Keeps the map (its values JSON objects or plain values) as one JSON object under the key.
    public static void putMap(String key, HashMap map) {
        // new JSONObject(map) turns inner maps into nested objects, so a map of string maps
        // written here reads back through getNestedMap.
        prefs().edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /**
     * Text that is not a JSON object throws JSONException to the caller; getNestedMap turns that
     * into null.
     */
    public static HashMap<String, String> parseStringMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // optString gives every value as text, so {"n":2,"b":true} yields n → "2" and b →
            // "true".
            map.put(name, object.optString(name));
        }
        return map;
    }
}

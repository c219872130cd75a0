package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/**
 * Reads a value from a JSON object, or the type's empty value when it is absent or of another type.
 */
public class JsonParser {

    public static String getString(JSONObject json, String key) {
        // A missing key gives null here, where the other getters give 0 or false.
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        // optInt also accepts a number given as a string, such as "12".
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // False for a null object or a missing key.
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}

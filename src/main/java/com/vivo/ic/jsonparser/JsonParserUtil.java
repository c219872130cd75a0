/*
 * Each getter checks the object and key for null, then hands the read to org.json's opt methods
 * with the given default. The short overloads use "", 0, 0L or 0f as the default. getObject and
 * getJSONArray return null when nothing usable is there. getStringArray builds on getJSONArray and
 * always returns a list, which may be empty.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads from a JSONObject: a missing key, a value of another type or a null object
 * gives the default instead of an exception.
 */
public class JsonParserUtil {

    public static String getString(String key, JSONObject object) {
        return getString(key, object, "");
    }

    public static String getString(String key, JSONObject object, String defaultValue) {
        // The has/isNull check returns the default for an explicit JSON null, where optString
        // would give the text "null"; a number value comes back in text form, so 5 becomes "5".
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return defaultValue;
        }
        return object.optString(key, defaultValue);
    }

    public static int getInt(String key, JSONObject object) {
        return getInt(key, object, 0);
    }

    public static int getInt(String key, JSONObject object, int defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        // optInt also reads numeric text, so "12" gives 12; a value that cannot be read as a
        // number gives the default.
        return object.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject object) {
        return getLong(key, object, 0L);
    }

    public static long getLong(String key, JSONObject object, long defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        return object.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject object) {
        return getFloat(key, object, 0f);
    }

    public static float getFloat(String key, JSONObject object, float defaultValue) {
        if (object == null || key == null) {
            return defaultValue;
        }
        // The value is read as a double and narrowed, so some precision may be lost.
        return (float) object.optDouble(key, defaultValue);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        if (object == null || key == null) {
            return null;
        }
        // Null also when the value exists but is not an object.
        return object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject object) {
        // The list is created before any check, so a missing key or a value that is not an array
        // gives an empty list, not null.
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, object);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Elements for which optString yields null are skipped, so the list can be shorter
                // than the array.
                String value = array.optString(i, null);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }
}

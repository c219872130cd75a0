/*
 * Static entry points that forward payment and event reports to the PluginManager singleton, which
 * is fetched on each call. Event data given as JSON object text is first flattened by parseJsonMap
 * into a string map.
 */
package com.velvovik;

import app.lifecycle.PluginManager;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventBridge {
    private EventBridge() {
    }

    public static void payDetailed(double d, String str, int i, double d2, int i2) {
        PluginManager.getInstance().pay(d, str, i, d2, i2);
    }

    public static void reportEventMap(String str, HashMap<String, String> hashMap) {
        PluginManager.getInstance().event(str, hashMap);
    }

    public static void reportEvent(String str, String str2) {
        PluginManager.getInstance().event(str, str2);
    }

    public static void reportEventJson(String str, String str2) {
        PluginManager.getInstance().event(str, parseJsonMap(str2));
    }

    public static native void hDDXxb();

    /**
     * Null or empty text gives an empty map. Any parse failure, including names() returning null
     * for "{}", is printed, and the pairs copied so far are returned. For {"n":5} the map holds
     * n→"5", since getString renders the number as text.
     */
    private static HashMap<String, String> parseJsonMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                JSONArray names = jSONObject.names();
                for (int i = 0; i < names.length(); i++) {
                    hashMap.put(names.getString(i), jSONObject.getString(names.getString(i)));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return hashMap;
    }

    public static void paySimple(double d, double d2, int i) {
        PluginManager.getInstance().pay(d, d2, i);
    }
}

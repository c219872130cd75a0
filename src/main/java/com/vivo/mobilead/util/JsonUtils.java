/*
 * Converts JSON text into nested Java maps and offers a helper that puts a string into a
 * JSONObject without throwing. parseJson reads arrays, keyed by index as a string, and objects,
 * keyed by their own names. It recurses into nested arrays and objects while a depth budget lasts
 * and stores every scalar value as a string.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * A null object is ignored and any exception from put is swallowed, so callers never see a
     * failure.
     */
    public static void putJsonValue(JSONObject jsonObj, String key, String value) {
        if(jsonObj == null){
            return;
        }
        try {
            jsonObj.put(key, value);
        } catch (Exception e) {

        }
    }

    /**
     * count is the remaining nesting depth and drops by one per level. For example, count 1 on
     * {"a":{"b":1}} maps "a" to an empty map, because the inner call gets 0.
     */
    public static Map<String, Object> parseJson(String json, int count) {
        Map<String, Object> result = new HashMap<String, Object>();
        if(count <= 0){
            return result;
        }

        if(TextUtils.isEmpty(json)){
            return result;
        }

        String properJson = json.trim();
        try {
            // The first character after trimming decides the parse; any other text is only logged
            // and yields an empty map.
            if(properJson.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(properJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    if(obj instanceof JSONArray || obj instanceof JSONObject){
                        // A nested value is parsed again as text with one less level, so its map
                        // sits under the index key "0", "1" and so on.
                        result.put(String.valueOf(i), parseJson(obj.toString().trim(), count-1));
                    }else{
                        result.put(String.valueOf(i), jsonArray.getString(i));
                    }
                }
            }else if(properJson.charAt(0) == '{'){
                JSONObject jsonObject = new JSONObject(properJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    Object obj = jsonObject.get(key);
                    if(obj instanceof JSONArray || obj instanceof JSONObject){
                        result.put(key, parseJson(obj.toString().trim(), count-1));
                    }else{
                        // Scalars become strings, so a JSON null is stored as the text "null".
                        result.put(key, obj.toString().trim());
                    }
                }
            }else{
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 25));
            }
        }catch (Exception e){
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 174),
                    StringDecryptor.decryptToString(new byte[]{}, 41), e);
            // Any parse error at this level discards the whole map; a failing nested call catches
            // its own error, so its null is stored under its key instead.
            result = null;
        }
        return result;
    }

}

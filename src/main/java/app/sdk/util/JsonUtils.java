/*
 * Reads a string or int from a JSONObject and returns the caller's default when the key is missing
 * or the read throws JSONException. A null object is not handled and throws at has().
 */
package app.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * 获取json中的keyvalue值
     *
     * @param defaultValue 不存在此key或读取失败时返回
     */
    public static String optString(JSONObject object, String key,
                                   String defaultValue) {
        if (object.has(key)) {
            try {
                return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }

    }

    public static int optInt(JSONObject object, String key, int defaultValue) {
        if (object.has(key)) {
            try {
                return object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }
}

/*
 * Gathers the device ids from each store into one JSON object with one key per store.
 * DeviceInfoSource passes a new sink to DeviceIdProvider.populate and then puts toJson() under
 * "ids".
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device ids DeviceIdProvider keeps in each of its stores.
 */
public class IdInfoSink {

    private final JSONObject json = new JSONObject();

    private void put(String key, String value) {
        try {
            // A null id is stored as an empty string, so the key is always present; JSONObject.put
            // with a null value would remove the key instead.
            json.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }

    public void setHashedId(String id) {
        put("hashed", id);
    }

    public void setFileId(String id) {
        put("file", id);
    }

    public void setPrefixId(String id) {
        put("prefix", id);
    }

    public void setListId(String id) {
        put("list", id);
    }

    public void setPackageId(String id) {
        put("package", id);
    }

    public void setExternalId(String id) {
        put("external", id);
    }

    public void setFirstAvailableId(String id) {
        put("first", id);
    }

    /**
     * Returns the live object rather than a copy, so setters called later still change it.
     */
    public JSONObject toJson() {
        return json;
    }
}

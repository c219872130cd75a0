/*
 * Holds a command's integer key and a string-to-string argument map. Senders fill the map with
 * addParam or addParams and serialise it with getJsonArg. Received commands fill it from JSON with
 * parseJsonArg, and subclasses read values back with getParam.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A command between the SDK and the game service: its key and its arguments, which travel as one
 * JSON object of strings.
 */
public abstract class BaseCommand {

    private final int commandKey;

    private final Map<String, String> params = new HashMap<>();

    public BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    /**
     * Null keys are dropped without notice. A repeated key replaces the earlier value, and a null
     * value is stored as given.
     */
    public void addParam(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
    }

    public void addParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    // Reads the arguments that came with the command.
    public void parseJsonArg(String json) {
        // Null or empty input leaves the map as it was.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string members into their text, so {"age":18} is stored as
                // "18". Malformed JSON fails while the object is being built, before any key is
                // read, so the error is logged and the map stays unchanged.
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            com.vivo.unionsdk.utils.LOG.e("BaseCommand", "bad arguments for " + commandKey, e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}

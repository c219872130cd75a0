package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a server's JSON answer into a result.
 */
public abstract class DataParser {

    /**
     * May throw JSONException on a malformed or incomplete answer.
     */
    public abstract DataResult parseData(JSONObject json) throws JSONException;

    // Whether the answer is taken whatever result code it carries.
    public boolean ignorResultCodeCheck() {
        // By default the result code is checked.
        return false;
    }
}

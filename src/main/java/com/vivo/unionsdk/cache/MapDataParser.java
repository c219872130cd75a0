/*
 * Turns a server response into a flat string-to-string map: it reads a nested object under one
 * decoded key, takes a string field from it that itself holds JSON text, parses that text again
 * and copies each top-level entry as a string into a DataResult.
 */
package com.vivo.unionsdk.cache;

import app.crypto.util.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDataParser extends DataParser {

    public MapDataParser(Context context) {
    }

    @Override
    public DataResult parseData(JSONObject jsdata) throws JSONException {
        JSONObject jsdata2 = jsdata.getJSONObject(StringDecoder.decryptToString(new byte[]{}, 136));
        String data = jsdata2.getString(StringDecoder.decryptToString(new byte[]{}, 38));
        // The field's value is JSON stored as text, so it needs a second parse before its keys can
        // be walked.
        jsdata2 = new JSONObject(data);

        Map<String, String> result = new HashMap<String, String>();
        Iterator<String> iterator = jsdata2.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            result.put(key, jsdata2.getString(key));
        }

        DataResult dataResult = new DataResult();
        dataResult.setData(result);
        return dataResult;
    }
}

/*
 * Adds a count to the tag and weight that AdTagInfo reads, parsing it from the same JSON object
 * after the parent constructor runs.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdTagWithCount extends AdTagInfo {
    private int count;

    public AdTagWithCount(JSONObject jsonObject) {
        super(jsonObject);
        // Passes 0 as the default argument.
        count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 100), jsonObject, 0);
    }

    public int getCount() {
        return count;
    }
}

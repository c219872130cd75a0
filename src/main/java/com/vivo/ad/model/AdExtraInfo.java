/*
 * Reads a count and a label from a rule JSON object in the constructor; unlike its sibling models
 * it is not Serializable.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdExtraInfo {
    private int count;
    private String label;

    public AdExtraInfo(JSONObject ruleJson) {
        // No default argument is passed here.
        count = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 95), ruleJson);
        label = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 121), ruleJson);
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}

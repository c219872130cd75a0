/*
 * Pairs a label with a link, both read as strings from a JSON object under runtime-decoded keys
 * and exposed as public mutable fields.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLink implements Serializable {

    public String label;
    public String link;

    public AdLink(JSONObject jsonObject) {
        label = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 18), jsonObject);
        link = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 224), jsonObject);
    }
}

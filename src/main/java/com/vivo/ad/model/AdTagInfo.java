/*
 * Reads a tag string and an integer weight from a JSON object in the constructor and exposes them
 * read-only.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告物料的标签类
 */
public class AdTagInfo implements Serializable {
    private String tag;
    private int weight;

    public AdTagInfo(JSONObject jsonObject) {
        this.tag = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 28), jsonObject);
        // No default argument is passed here.
        this.weight = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 67), jsonObject);
    }

    public int getWeight() {
        return weight;
    }

    public String getTag() {
        return tag;
    }
}

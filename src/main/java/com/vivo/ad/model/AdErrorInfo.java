/*
 * Reads an error code and message from a JSON object once in the constructor and exposes them
 * read-only.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告错误信息
 */
public class AdErrorInfo implements Serializable{
    //错误码
    private int code;
    //错误信息
    private String message;

    public AdErrorInfo(JSONObject json) {
        // Passes -1 as the default argument, so a code that is not found reads as -1 rather than
        // 0.
        this.code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 108), json, -1);
        this.message = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 137), json);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Base for parsers that take a JSON response object. parse rejects a null object with error
 * 402123, so parseBody always gets a non-null body when called through parse.
 */
package com.vivo.mobilead.response;

import app.crypto.util.StringDecoder;

import com.vivo.mobilead.net.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonObjectParser extends ResponseParser {

    public Object parse(JSONObject json) throws HttpException, JSONException {
        if (json != null) {
            return parseBody(json);
        } else {
            throw new HttpException(402123, StringDecoder.decode(new byte[]{}, 225));
        }
    }

    public abstract Object parseBody(JSONObject body) throws HttpException, JSONException;
}

/*
 * Parses a response body holding a single ad object into an AdModel through AdModelFactory when
 * the status field is 1. It first logs the whole body and then the status line. Any other status
 * throws an HttpException built by CodeMessages. A null body returns null instead of throwing.
 */
package com.vivo.mobilead.response;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdObjectParser extends JsonObjectParser {

    @Override
    public Object parseBody(JSONObject body) throws HttpException, JSONException {
        AdModel adModel = null;
        if (body != null) {
            String s = StringDecryptor.decryptToString(new byte[]{}, 3) + body;
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 127), s);
            int stat = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 49), body);
            String retMsg = JsonParserUtil.getString(StringDecryptor.decryptToString(new byte[]{}, 136), body);
            String string = StringDecryptor.decryptToString(new byte[]{}, 201) + stat + StringDecoder.decode(new byte[]{}, 239) + retMsg;
            DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 135), string);
            // On success the ad object goes to the factory even when it is null; the two cases
            // differ only in the log line.
            if (stat == 1) {
                JSONObject adObject = JsonParserUtil.getObject(StringDecryptor.decryptToString(new byte[]{}, 52), body);
                if (adObject == null) {
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 74), StringDecryptor.decryptToString(new byte[]{}, 41));
                } else {
                    DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 115));
                }
                adModel = AdModelFactory.getInstance().parseAdModel(adObject);
            } else {
                // This path leaves before adModel is assigned, so callers get the exception
                // instead of a null result.
                throw new HttpException(CodeMessages.parseStateCode(stat), CodeMessages.getCodeMessageOrDefault(stat, retMsg));
            }
        }
        return adModel;
    }
}

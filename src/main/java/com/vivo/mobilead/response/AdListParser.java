/*
 * Turns a response body into a list of AdData when its status field equals 1, with one entry per
 * element of the ad array, in array order. Any other status becomes an HttpException whose code
 * and message CodeMessages builds from the status and the server's message. A null body, or a
 * success status without the array, ends in the 402121 exception.
 */
package com.vivo.mobilead.response;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ad.model.AdData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析响应json中的广告列表
 */
public class AdListParser extends JsonObjectParser {

    /**
     * Set by the constructor and read only when parseBody handles the special status.
     */
    private int majorVersion;
    private int minorVersion;

    public AdListParser(int majorVersion, int minorVersion) {
        super();
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    @Override
    public Object parseBody(JSONObject body) throws HttpException, JSONException {
        if (body != null) {
            int stat = JsonParserUtil.getInt(StringDecryptor.decryptToString(new byte[]{}, 109), body);
            String retMsg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 66), body);
            String string = StringDecryptor.decryptToString(new byte[]{}, 130) + stat + StringDecoder.decode(new byte[]{}, 154) + retMsg;
            DebugLog.logVerbose(StringDecryptor.decryptToString(new byte[]{}, 241), string);
            if (stat == 1) {
                JSONArray adListArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 26), body);
                List<AdData> dataList = new ArrayList<>();
                if (adListArray != null) {
                    for (int i = 0; i < adListArray.length(); i++) {
                        AdData ad = new AdData(adListArray.getJSONObject(i));
                        dataList.add(ad);
                    }
                    // An empty array yields an empty list, not an error. A missing array skips
                    // this return and reaches the final throw.
                    return dataList;
                }
            } else{
                if (stat == 20240401) {
                    // Compares the decimal text of each int, so this matches only major 5 with
                    // minor 43. For that pair the exit float is disabled, and the exception is
                    // still thrown.
                    if (("5").equals(majorVersion + "") && ("43").equals(minorVersion + "")) {
                        ExitFloatManager.getInstance().setEnabled(false);
                    }
                }
                throw new HttpException(CodeMessages.parseStateCode(stat), CodeMessages.getCodeMessageOrDefault(stat, retMsg));
            }
        }
        throw new HttpException(402121, StringDecoder.decode(new byte[]{}, 245));
    }
}

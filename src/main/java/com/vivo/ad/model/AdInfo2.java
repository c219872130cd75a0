/*
 * Holds an ad's ID, token, video address and layout type, each read once from a JSON object in the
 * constructor. The public enabled flag is never set by the constructor, so it starts false.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo2 implements Serializable {
    private Integer adId;
    private String token;
    public  boolean enabled;

    public AdInfo2(JSONObject object) {
        // The int result is boxed, so getAdId never returns null; 0 is passed as the fallback.
        adId = JsonParserUtil.getInt(StringDecoder.decryptStr(new byte[]{}, 93),object,0);
        token = JsonParserUtil.getString( StringDecryptor.decryptStr( new byte[]{}, 58 ), object );
        url = JsonParserUtil.getString("url", object);
        showType = JsonParserUtil.getInt("showType", object, 0);
    }

    //获取token
    public String getToken() {
        return token;
    }

    public Integer getAdId() {
        return adId;
    }

    // the reward video's address (the renderer plays its cached file) and its layout (2 = compact)
    private String url;
    private int showType;

    public String getUrl() {
        return url;
    }

    public int getShowType() {
        return showType;
    }
}

/*
 * Holds the name, version, download address and package name of an advertised app, read once from
 * a JSON object by the constructor through JsonParserUtil. The getters only return those stored
 * values.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdAppInfo implements Serializable {
    private String appName; // 应用名称
    private String appVersion; // 应用版本
    private String downloadUrl; // 下载地址
    private String packageName; // 包名

    /**
     * Each field is looked up under a key produced at runtime by StringDecoder or StringDecryptor,
     * with no explicit fallback. Nothing is written after this point.
     */
    public AdAppInfo(JSONObject jsonObject) {
        appName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 106), jsonObject);
        appVersion = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 90), jsonObject);
        downloadUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 61), jsonObject);
        packageName = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 148), jsonObject);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }
}

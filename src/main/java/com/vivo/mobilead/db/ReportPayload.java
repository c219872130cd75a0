/*
 * Holds an app's identity fields (id, name, version and channel) and turns them into a JSONObject
 * with four keys for reporting. version and channel start as "", while appId and appName start
 * null.
 */
package com.vivo.mobilead.db;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.mobilead.util.DebugLog;

import org.json.JSONObject;

public class ReportPayload {

    private String appId;

    private String appName;

    private String version = "";

    private String channel = "";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * org.json drops a key whose value is null, so an unset appId or appName is left out. If any
     * put throws, the error is logged and null is returned, so callers must check for null.
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, 122), appId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 54), appName);
            jsonObject.put(StringDecryptor.decryptToString(new byte[]{}, 114), version);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 109), channel);
            return jsonObject;
        } catch (Exception e) {
            DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 64), StringDecryptor.decryptToString(new byte[]{}, 156) + e);
        }
        return null;
    }
}

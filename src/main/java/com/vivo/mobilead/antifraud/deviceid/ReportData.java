/*
 * Holds one anti-fraud report event as plain fields, each filled by its own setter and then turned
 * into JSON by toJsonObject. BytesEncoder.serialize finds that method by reflection, through its
 * exact public name and no arguments. If the method is renamed or given parameters, serialize
 * returns an empty object without any error.
 */
package com.vivo.mobilead.antifraud.deviceid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One anti-fraud report event (a crash or error): the app, the SDK, the device and its ids.
 */
public class ReportData {

    /**
     * Every field starts as null and stays null until its setter is called; no setter checks or
     * trims its value.
     */
    private String eventType;
    private String appVersion;
    private String sdkVersion;
    private String osVersion;
    private String deviceModel;
    private String appId;
    private String appKey;
    private String imei;
    private String oaid;
    private String vaid;
    private String stackTrace;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Each field goes under a key named like the field. A field that was never set is
            // null, and JSONObject.put with a null value drops the key. So unset fields are
            // missing from the output rather than written as null; for example, a crash report
            // with no stackTrace has no "stackTrace" key.
            json.put("eventType", eventType);
            json.put("appVersion", appVersion);
            json.put("sdkVersion", sdkVersion);
            json.put("osVersion", osVersion);
            json.put("deviceModel", deviceModel);
            json.put("appId", appId);
            json.put("appKey", appKey);
            json.put("imei", imei);
            json.put("oaid", oaid);
            json.put("vaid", vaid);
            json.put("stackTrace", stackTrace);
        } catch (JSONException ignored) {
        }
        // The object is returned even if a put failed, holding whatever keys were added before the
        // failure.
        return json;
    }
}

/*
 * Holds device identifiers, carrier and location text, a user agent and an SDK code as plain
 * mutable fields, each with its own getter and setter that do no checks or conversion. Until a
 * setter runs, every string getter returns null and getSdkCode returns -1. A setter stores
 * whatever it is given, including null, and the last write wins.
 */
package com.vivo.mobilead.model;

/**
 * The device values DeviceInfoCache has resolved so far.
 */
public class DeviceInfoModel {

    private String androidId;
    private String carrier;
    private String imei;
    private String location;
    private String oaid;
    private String simOperator;
    private String adId;
    private String anonId;
    private String userAgent;
    /**
     * Starts at -1 rather than Java's default 0, so a getter read before setSdkCode returns -1;
     * storing -1 later gives the same reading as never having stored a code.
     */
    private int sdkCode = -1;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAnonId() {
        return anonId;
    }

    public void setAnonId(String anonId) {
        this.anonId = anonId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }
}

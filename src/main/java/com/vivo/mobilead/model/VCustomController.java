package com.vivo.mobilead.model;

/**
 * What the media lets the ad SDK collect. The media overrides the members it wants to change;
 * the defaults allow the common reads and hand over no media-supplied values.
 */
public abstract class VCustomController {

    /**
     * Every permission defaults to true, so the SDK may collect everything the media does not
     * explicitly override.
     */
    public boolean isCanUseLocation() {
        return true;
    }

    /**
     * null means the media hands over no location of its own.
     */
    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    /**
     * null means the media hands over no IMEI of its own.
     */
    public String getImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }
}

package com.vivo.unionsdk.cache;

import com.vivo.unionsdk.open.IdInfo;

/**
 * Ids from the id service that come with a device id.
 */
public class VaidIdInfo extends IdInfo {

    private final String deviceId;

    /**
     * The vaid goes to IdInfo; only this class keeps the device id.
     */
    public VaidIdInfo(String vaid, String deviceId) {
        super(vaid);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

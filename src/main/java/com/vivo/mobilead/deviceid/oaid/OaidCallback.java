package com.vivo.mobilead.deviceid.oaid;

/**
 * Receives the OAID a vendor provider gave, or the failure.
 */
public interface OaidCallback {
    /**
     * OaidRegistry calls these from the task it runs on ThreadUtils2's io pool.
     */
    void onSuccess(String oaid);

    void onFailure(Exception e);
}

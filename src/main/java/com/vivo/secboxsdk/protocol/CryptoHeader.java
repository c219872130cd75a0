package com.vivo.secboxsdk.protocol;

/**
 * A packet's header: the app it is for, the header version and the cipher's algorithm id.
 */
public class CryptoHeader {

    private final String appId;
    private final int version;
    private final int algorithmId;

    /**
     * Version and algorithm id are read as signed shorts, so a value above 32767 comes back
     * negative.
     */
    public CryptoHeader(String appId, int version, int algorithmId) {
        this.appId = appId;
        this.version = version;
        this.algorithmId = algorithmId;
    }

    public String getAppId() {
        return appId;
    }

    public int getVersion() {
        return version;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }
}

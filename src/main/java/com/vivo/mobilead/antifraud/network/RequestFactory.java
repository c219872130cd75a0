package com.vivo.mobilead.antifraud.network;

/**
 * Where the anti-fraud SDK's device id request goes, with the SDK's build type and version as
 * headers.
 */
public final class RequestFactory {

    private final String url;

    private final String buildType;

    private final String sdkVersion;

    private RequestFactory(String url, String buildType, String sdkVersion) {
        this.url = url;
        this.buildType = buildType;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Any argument may be null. RequestSender fails the post on an empty url and leaves out a
     * header whose value is null.
     */
    public static RequestFactory createRequest(String url, String buildType, String sdkVersion) {
        return new RequestFactory(url, buildType, sdkVersion);
    }

    public String getUrl() {
        return url;
    }

    public String getBuildType() {
        return buildType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}

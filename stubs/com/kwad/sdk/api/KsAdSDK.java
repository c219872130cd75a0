package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's version call (vendor AAR): it reports itself as a
 * stand-in, which no version check accepts.
 */
public class KsAdSDK {

    public static String getSDKVersion() {
        return "stand-in";
    }
}

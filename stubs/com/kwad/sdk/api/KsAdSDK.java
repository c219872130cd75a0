package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's version call and loader (vendor AAR): it reports itself as
 * a stand-in, which no version check accepts, and its loader answers "no ad".
 */
public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}

package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK's entry point, only its version call (vendor AAR):
 * it reports itself as a stand-in, which no version check accepts.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return "stand-in";
        }
    }
}

package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK's entry point (vendor AAR): it reports itself as a
 * stand-in, which no version check accepts, and its loaders answer "no ad".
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

        public TTAdNative createAdNative(android.content.Context context) {
            return new TTAdNative();
        }
    }
}

package com.sdk.bridge;

/**
 * A stand-in for the host's native (JNI) bridge library, which is not rebuilt. AmdrzpzsuPykH maps
 * an ad slot's key to the unit key the ad layer uses; the stand-in keeps the key as it is.
 * checkAdEvent tells whether the native game has an ad event of that name: with no native game
 * here, it has none.
 */
public final class NativeBridge {

    private NativeBridge() {
    }

    public static String AmdrzpzsuPykH(String key) {
        return key;
    }

    public static boolean checkAdEvent(String eventName) {
        return false;
    }
}

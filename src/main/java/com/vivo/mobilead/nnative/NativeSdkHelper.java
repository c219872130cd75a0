package com.vivo.mobilead.nnative;

/**
 * After an ad is shown, gets the native ad manager ready for the next ad.
 */
public class NativeSdkHelper {

    public static void preload() {
        // The instance is built when the class loads, so touching it here only forces that load
        // early.
        NativeManager.getInstance();
    }
}

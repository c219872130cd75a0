package com.vivo.unionsdk;

/**
 * Which activities count as the game's own: the SDK's own pages (its host activity) are left out.
 */
public class ActivityFilter {

    public static boolean isTrackable(String className) {
        // null is not trackable. The prefixes end in a dot, so "com.vivo.unionsdkx.A" still counts
        // as the game's own.
        return className != null && !className.startsWith("com.vivo.unionsdk.") && !className.startsWith("com.vivo.sdkplugin.");
    }
}

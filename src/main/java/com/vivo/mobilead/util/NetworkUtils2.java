package com.vivo.mobilead.util;

import com.vivo.mobilead.util.sdkversion.KsVersionCheck;

/**
 * Whether the Kuaishou ad SDK can serve ads: its version must be the one the SDK is built for.
 */
public class NetworkUtils2 {

    public static boolean isReady() {
        // Readiness rests only on the version check. Nothing else is consulted.
        return KsVersionCheck.matchesVersion();
    }
}

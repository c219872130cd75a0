package com.vivo.mobilead.util;

/**
 * The difference between the ad server's clock and this device's, once a response has told it.
 */
public class TimeUtils {

    /**
     * Volatile so that a value set from a network thread is seen by readers on other threads. It
     * stays 0 until a response sets it.
     */
    private static volatile long serverTimeOffset = 0L;

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public static void setServerTimeOffset(long offset) {
        serverTimeOffset = offset;
    }
}

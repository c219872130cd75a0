package com.vivo.unionsdk.dynamic.client.internal;

/**
 * The client of a downloaded plugin, when one runs. None is loaded by this build's client policy:
 * it is neither available nor enabled, and has no version.
 */
public class DynamicClient {

    /**
     * One shared instance whose answers are fixed: never available, never enabled, with an empty
     * version.
     */
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public String getVersion() {
        return "";
    }
}

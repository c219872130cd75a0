package com.vivo.mobilead.unified.exitFloat;

/**
 * Whether the exit float (an ad shown when the user leaves the game) may show; the ad list
 * parser turns it off when the server says so.
 */
public class ExitFloatManager {

    private static final ExitFloatManager INSTANCE = new ExitFloatManager();

    /**
     * volatile, so a change made on one thread is seen by the next read on any other. It starts
     * on.
     */
    private volatile boolean enabled = true;

    public static ExitFloatManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

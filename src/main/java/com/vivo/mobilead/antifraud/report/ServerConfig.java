package com.vivo.mobilead.antifraud.report;

/**
 * The anti-fraud server's config: whether full collection is enabled and how often a request
 * may wait for the device to settle.
 */
public class ServerConfig {

    /**
     * Enabled until the server config says otherwise.
     */
    private boolean enabled = true;

    /**
     * Zero until ConfigStore.save sets it.
     */
    private int maxRetry;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }
}

/*
 * Receives the vibration status as a single integer.
 */
package com.vivo.unionsdk.open;

public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}

/*
 * A verification ends in verifyOk, or verifyFailed with an integer error code.
 */
package com.vivo.unionsdk.open;

public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int errorCode);
}

/*
 * Gets the message count, and whether the secretary is enabled with an error code.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onMessageCountChanged(int count);

    void onSecretaryEnable(boolean enabled, int errorCode);
}

/*
 * Told when SDK initialisation has finished; carries no result.
 */
package com.vivo.unionsdk.open;

public interface SdkInitCallback {
    void onInitFinished();
}

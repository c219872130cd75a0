package com.vivo.sdkplugin.callback;

/**
 * Told the status the service answered a request with (0 passed).
 */
public interface ResultCallback {
    /**
     * Any status other than 0 is the service's failure status.
     */
    void onResult(int status);
}

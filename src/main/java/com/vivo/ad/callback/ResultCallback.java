package com.vivo.ad.callback;

/**
 * Told whether an ad's deep link was opened: success, or a failure code and message.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}

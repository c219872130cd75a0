package app.sdk.base.module.service.spi;

import app.sdk.login.api.StatusCallback;

import org.json.JSONObject;

/**
 * The splash service: whether a splash ad may show (switch, daily and weekly caps, weight), the
 * values its config gives, and the automatic finish of a shown ad.
 */
public interface SdkApi {

    void init();

    int compareVersion(String version1, String version2);

    boolean isEnabled(boolean flag, String msg, String extra);

    void reportError(int errorCode, String errorMsg);

    boolean isInitialized();

    void dispatchResult(StatusCallback statusCallback, int code, String msg, String extra);

    void notifyEvent(int code, String msg, String extra);

    boolean isSupported(String key);

    JSONObject createPayload(String msg, boolean flag);
}

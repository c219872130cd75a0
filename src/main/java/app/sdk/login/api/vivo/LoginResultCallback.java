/*
 * Reports a login outcome as success, or as an error with an int code and a message.
 */
package app.sdk.login.api.vivo;

public interface LoginResultCallback {
    void onSuccess();
    void onError(int i, String str);
}

/*
 * Callback that reports a status, given as an int, through onStatus.
 */
package app.sdk.login.api;

public interface StatusCallback {
    void onStatus(int status);
}
